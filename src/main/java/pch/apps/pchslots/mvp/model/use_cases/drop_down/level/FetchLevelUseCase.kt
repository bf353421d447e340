/*
 * Declares the level drop-down's data source as a property exposing an RxJava 1 Observable.
 */
package pch.apps.pchslots.mvp.model.use_cases.drop_down.level

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import rx.Observable

/** The user's details the level drop-down shows. */
interface FetchLevelUseCase {
    val userDetails: Observable<UserDetails>
}
