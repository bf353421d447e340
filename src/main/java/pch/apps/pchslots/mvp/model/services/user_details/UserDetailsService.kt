/*
 * Declares reactive accessors for the signed-in user's stored details: level, URL credentials,
 * decrypted email, full name and a first-day registration check. It also declares writes for the
 * level name and token balance. Reads are RxJava 1 Observables or a Single, except getKeyMap,
 * which returns its map directly. Writes are Completables.
 */
package pch.apps.pchslots.mvp.model.services.user_details

import java.util.HashMap
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.rewards.TokenBalance
import rx.Completable
import rx.Observable
import rx.Single

interface UserDetailsService {
    fun getUserLevel(): Observable<String>
    fun getKeyMap(): Map<String, String>
    fun getUserUrlCredentials(): Observable<HashMap<String, String>>
    fun getUserEmailDecrypted(): Observable<String>
    fun getUserFullName(): Observable<String>
    fun isUserFirstTimeRegDay0(userCredentials: UserCredentials, userTypePermission: UserTypePermission): Single<Boolean>
    fun updateUserLevel(levelName: String): Completable
    fun updateUserTokenBalance(tokenBalance: TokenBalance): Completable
}

