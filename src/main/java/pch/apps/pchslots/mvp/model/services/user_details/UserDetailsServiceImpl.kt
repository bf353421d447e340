/*
 * Reads and updates the user's details. Level, URL credentials, level updates and token-balance
 * updates go through the user details DAO. Name, email and location values come from app
 * preferences, and the first-time Day 0 flag comes from cached cloud variables. The DAO and
 * cloud-variable results are converted into the rx (RxJava 1) Observable, Single and Completable
 * types that the service interface returns.
 */
package pch.apps.pchslots.mvp.model.services.user_details

import pch.apps.pchslots.utils.ktx.toRxObservable
import pch.apps.pchslots.utils.ktx.toRxSingle

import pch.apps.pchslots.utils.ktx.toRxCompletable

import java.util.HashMap

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.rewards.TokenBalance
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

import rx.Completable
import rx.Observable
import rx.Single

class UserDetailsServiceImpl(private val mUserDetailsDAO: UserDetailsDAO,
                             private val mAppPref: AppPref,
                             private val mCloudVariablesDao: CloudVariablesDao
) : UserDetailsService {

    /**
     * Wraps the DAO's level result as an observable and hands it to toRxObservable so callers
     * receive the rx.Observable type.
     */
    override fun getUserLevel(): Observable<String> {
        val list = mUserDetailsDAO
                .getUserLevel()
                .toObservable()
        return list.toRxObservable()
    }

    /**
     * Builds a new map on each call, so callers never share or change stored state through it. A
     * null preference is stored as an empty string, so all five UserData keys are always present.
     */
    override fun getKeyMap(): Map<String, String> {
        val map = HashMap<String, String>()
        map.put(UserData.FIRST_NAME_KEY, mAppPref.userFirstName ?: "")
        map.put(UserData.LAST_NAME_KEY, mAppPref.userLastName ?: "")
        map.put(UserData.LAST_INITIAL_KEY, mAppPref.userLastInitial ?: "")
        map.put(UserData.CITY_KEY, mAppPref.userCity ?: "")
        map.put(UserData.STATE_KEY, mAppPref.userState ?: "")
        return map
    }

    override fun getUserUrlCredentials(): Observable<HashMap<String, String>> {
        // Same conversion path as getUserLevel: the DAO result is turned into an observable and
        // then into an rx.Observable.
        return mUserDetailsDAO.getUserUrlCredentials()
                .toObservable()
                .toRxObservable()
    }

    /**
     * Observable.just reads the preference when this method is called, not when it is subscribed
     * to, so a later subscriber sees the value from call time.
     */
    override fun getUserEmailDecrypted(): Observable<String> {
        return Observable.just(mAppPref.userEmailDecrypted)
    }

    /**
     * Missing parts become empty strings but the space stays. For example, first name "Ann" and
     * last name null give "Ann " with a trailing space.
     */
    override fun getUserFullName(): Observable<String> {
        return Observable.just("${mAppPref.userFirstName ?: ""} ${mAppPref.userLastName ?: ""}")
    }

    /**
     * Looks up the "pchSlots.firstTimeUser.Day0" cloud variable and turns it into a string. A
     * missing key becomes "", and String.toBoolean turns that into false. Only "true", in any
     * letter case, gives true, so "1" or "yes" also give false.
     */
    override fun isUserFirstTimeRegDay0(userCredentials: UserCredentials, userTypePermission: UserTypePermission): Single<Boolean> {
        return mCloudVariablesDao
                .getCachedOrAllVariables(userCredentials)
                .map { it["pchSlots.firstTimeUser.Day0"]?.toString() ?: "" }
                .toRxSingle()
                .map { value ->
                    value.toBoolean()
                }
    }

    /**
     * Each update returns the DAO's completion converted to an rx.Completable; the work runs under
     * the DAO's own rules once subscribed.
     */
    override fun updateUserLevel(levelName: String): Completable {
        return mUserDetailsDAO.updateUserLevel(levelName).toRxCompletable()
    }

    override fun updateUserTokenBalance(tokenBalance: TokenBalance): Completable {
        return mUserDetailsDAO.updateUserTokenBalance(tokenBalance).toRxCompletable()
    }

    /**
     * Key names used by getKeyMap for the user's name and location values.
     */
    object UserData {
        const val FIRST_NAME_KEY: String = "firstname"
        const val LAST_NAME_KEY: String = "lastname"
        const val LAST_INITIAL_KEY: String = "lastinitial"
        const val CITY_KEY: String = "city"
        const val STATE_KEY: String = "state"
    }
}
