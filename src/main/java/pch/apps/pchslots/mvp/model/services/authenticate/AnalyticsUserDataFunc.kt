/*
 * Pushes user attributes to the analytics engine once the user type is known. Guests get a fixed
 * two-entry map sent at once. Any other type waits on four lookups joined by one zip: credentials
 * with their cloud variables, user data, session id and user id. The zip function then builds the
 * attribute map and passes it to the engine.
 */
package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.utils.ktx.rxSingle
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.persistence.dao.authenticate.model.UserData
import rx.Completable
import rx.Single
import rx.functions.Func1
import rx.functions.Func4

internal class AnalyticsUserDataFunc(
    private val sessionService: SessionServiceImpl,
    private val isNewUser: Boolean,
    private val segments: List<String>): Func1<UserTypePermission, Completable> {

    override fun call(pUserTypePermission: UserTypePermission): Completable {
        return if (pUserTypePermission == UserTypePermission.GUEST) {
            val params = HashMap<String, Any>()
            params.put("UFirstName", "Friend")
            params.put("UPCHRegLevel", UserTypePermission.GUEST.name)
            // Guest data is sent synchronously with the flag true and an empty user id, so the
            // returned Completable is already complete.
            sessionService.mAnalyticsManagerEngine.setAnalyticsUserData(true,"", params)
            Completable.complete()
        } else {
            // Cloud variables need the credentials first, so this branch chains the two calls and
            // keeps both results in a Pair; the other three lookups do not depend on each other.
            Single.zip(
                sessionService.getCredentials(SessionService.CredentialsType.EMH)
                .flatMap { userCredentials: UserCredentials ->
                    rxSingle { sessionService.mCloudVariablesDao.getCachedOrAllVariables(userCredentials) }
                    .map { Pair(userCredentials, it) }
                },
                rxSingle { sessionService.mAuthenticateDAO.getUserData() },
                rxSingle { sessionService.mAuthenticateDAO.getSessionId() },
                rxSingle { sessionService.mAuthenticateDAO.getUserId() },
                Func4<Pair<UserCredentials, HashMap<String, Any>>,
                        UserData,
                        String,
                        String?, Unit> { params: Pair<UserCredentials, HashMap<String, Any>>,
                                        userData: UserData,
                                        sessionID: String,
                                        userID: String? ->
                    val lParams= HashMap<String, Any>()
                    lParams.put("DaysReturned", sessionService.mAppPref.userDaysReturned)
                    // The next-day count is the current count plus one; for example, 4 returned
                    // days gives 5.
                    lParams.put("UDaysReturnedTomorrow", sessionService.mAppPref.userDaysReturned + 1)

                    // A missing level or token balance is sent as an empty string instead of being
                    // left out.
                    lParams.put("UCurrentPCHLevel", sessionService.mAppPref.userLevel ?: "")
                    lParams.put("UCurrentTokens", sessionService.mAppPref.userDetailCurrentTokenBalance ?: "")
                    lParams.put("UCurrentSegments", segments)
                    lParams.put("USessionStatus", "Signed_In")

                    lParams.put("UPCHRegLevel", pUserTypePermission.toString())
                    lParams.put("UCity", userData.city)
                    lParams.put("UFirstName", userData.firstName)
                    lParams.put("UState", userData.state)
                    lParams.put("UAge", userData.age)
                    // Only the exact title "Mr." maps to Male; any other title, including null or
                    // "Mr" without the dot, maps to Female.
                    if (userData.title == "Mr.") {
                        lParams.put("UGender", "Male")
                    } else {
                        lParams.put("UGender", "Female")
                    }
                    lParams.put("UBirthday", userData.birthday)
                    lParams.put("UBirthmonth", userData.birthdayMonth)
                    lParams.put("ULastInitial", userData.lastInitial)
                    lParams.put("USubscriptions", sessionID)
                    lParams.put("UGMT", params.first.gmt)

                    // Registration dates are copied from the cloud variables only when they are
                    // present, so an absent key stays absent instead of being sent as null.
                    var miniRegDate: Any? = params.second.get("pchSlots.firstTimeUser.UMiniRegPlus_Date")
                    if (miniRegDate != null) lParams.put("UMiniRegPlus_Date", miniRegDate)

                    var fullRegDate: Any? = params.second.get("pchSlots.firstTimeUser.UFullReg_Date")
                    if (fullRegDate != null) lParams.put("UFullReg_Date", fullRegDate)

                    // userID is forced non-null here, so a null id from the DAO throws inside the
                    // zip and the Completable fails.
                    sessionService.mAnalyticsManagerEngine.setAnalyticsUserData(false, userID!!, lParams, isNewUser)
                })
            .toCompletable()
        }
    }
}
