/*
 * Contract for a tokens icon tap that gives a single Boolean answer.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import rx.Single

/** A tap on the tokens icon is logged; emits whether the tap leads to play for tokens (no drop-down). */
interface TokensIconClickUseCase {
    fun onClickEvent(): Single<Boolean>
}
