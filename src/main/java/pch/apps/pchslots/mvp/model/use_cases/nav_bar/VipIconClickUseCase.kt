/*
 * Contract for a VIP badge tap that answers with an Android Pair of two strings.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import android.util.Pair
import rx.Observable

/** A tap on the VIP badge: the user's initials and level key (null with VIP off), then the tap is logged. */
interface VipIconClickUseCase {
    fun onClickEvent(): Observable<Pair<String, String>>
}
