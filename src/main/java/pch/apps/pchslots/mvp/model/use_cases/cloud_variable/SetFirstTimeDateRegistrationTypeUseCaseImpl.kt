/*
 * For an active session, records first-time timestamps as cloud variables: a Day0 date is written
 * if absent, then a date keyed by the cached user type. Both steps read through
 * getCachedOrAllVariables, treat a missing or empty value as unset, and store the current
 * MyTrueTime time formatted with the same pattern, so an existing value is never overwritten. The
 * Day0 step must finish before the type step starts, because andThen subscribes to the type lookup
 * only afterwards.
 */
package pch.apps.pchslots.mvp.model.use_cases.cloud_variable

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.utils.TimeUtils
import rx.Completable
import timber.log.Timber

class SetFirstTimeDateRegistrationTypeUseCaseImpl(private val sessionService: SessionService,
                                                  private val myTrueTime: MyTrueTime,
                                                  private val cloudVariablesDao: CloudVariablesDao)
    : SetFirstTimeDateRegistrationTypeUseCase {
    /**
     * An inactive session completes immediately with no reads or writes.
     */
    override fun setFirstTimeDate(): Completable =
        sessionService.isSessionActive().flatMapCompletable { isActive ->
            if (isActive) {
                // If the Day0 step fails, andThen never subscribes to userTypeCached and the type
                // date is not set either.
                sessionService.getCredentials(SessionService.CredentialsType.EMH)
                    .flatMapCompletable { credentials ->
                        shouldSetFirstTimeDay0Value(credentials)
                            .andThen(sessionService.userTypeCached
                                .flatMapCompletable { type ->
                                    checkForValueAndSet(UserData(credentials, type), getKey(type))
                                })
                    }
            } else {
                Completable.complete()
            }
        }
    
    /**
     * Reads the Day0 key and writes it only when empty; any existing value, whatever its content,
     * is left as it is. Despite the name, this performs the write rather than only deciding.
     */
    private fun shouldSetFirstTimeDay0Value(userCredentials: UserCredentials): Completable =
        RxJavaInterop.toV1Single(cloudVariablesDao.getCachedOrAllVariables(userCredentials)
                .map { it["pchSlots.firstTimeUser.Day0"]?.toString() ?: "" })
            .map { it ?: "" }
            .flatMapCompletable {
                when {
                    it.isEmpty() -> {
                        Timber.d("Setting date to first time Day0...")
                        // The trailing Z in the pattern appends the numeric zone offset, for
                        // example +0000.
                        val valueToSet = TimeUtils.formatDate(
                            myTrueTime.currentTime, "yyyy-MM-dd'T'HH:mm:ssZ")
                        RxJavaInterop.toV1Completable(
                            cloudVariablesDao.setVariable(userCredentials,
                                "pchSlots.firstTimeUser.Day0",
                                valueToSet, null))
                    }
                    else -> Completable.complete()
                }
            }
    
    private fun checkForValueAndSet(user: UserData, key: String?): Completable =
        when (key) {
            // A null key, from a type with no first-time key, completes without touching the DAO.
            null -> Completable.complete()
            else -> RxJavaInterop.toV1Single(cloudVariablesDao.getCachedOrAllVariables(user.credentials)
                .map { it[key]?.toString() ?: "" })
            .map { it ?: "" }
            .flatMapCompletable {
                when {
                    it.isEmpty() -> {
                        Timber.d("Setting date to first time: " + user.type + "...")
                        val valueToSet = TimeUtils.formatDate(
                            myTrueTime.currentTime, "yyyy-MM-dd'T'HH:mm:ssZ")
                        RxJavaInterop.toV1Completable(
                            cloudVariablesDao.setVariable(user.credentials, key, valueToSet, null))
                    }
                    else -> Completable.complete()
                }
            }
        }
    
    // Only the mini-reg-plus and full registration types (ordinals 2 and 4) have a first-time date key.
    private fun getKey(permission: UserTypePermission): String? =
        when (permission.ordinal) {
            2 -> "pchSlots.firstTimeUser.UMiniRegPlus_Date"
            4 -> "pchSlots.firstTimeUser.UFullReg_Date"
            else -> null
        }
    
    /**
     * Keeps the credentials and type together so the log line and the write refer to the same
     * user.
     */
    internal data class UserData(val credentials: UserCredentials,
                                 val type: UserTypePermission)
}
