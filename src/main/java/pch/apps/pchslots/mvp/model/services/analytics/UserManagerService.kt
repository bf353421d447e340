/*
 * Declares one lookup that emits the user's first-launch attribution as a single RxJava 2 integer.
 */
package pch.apps.pchslots.mvp.model.services.analytics

import io.reactivex.Single

/**
 * The user's attribution on the first launch: 1 when a single sign-on from the install
 * campaign was used, else -1.
 */
interface UserManagerService {
    fun requestUserInformation(): Single<Int>
}
