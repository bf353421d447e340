/*
 * Starts sweeps for the session's EMH credentials and logs two analytics events for each result
 * before passing it on. The sweep service works in RxJava 2, so its stream is converted into the
 * RxJava 1 chain used here. For each started value, the chain logs the milestone event, then the
 * completed event, and only then emits the value. Both logging steps use the same current path
 * name given to startSweeps.
 */
package pch.apps.pchslots.mvp.model.use_cases.entries

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.sweep.SweepService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import rx.Completable
import rx.Observable
import rx.Single

class StartSweepsUseCaseImpl(
        private val mSessionService: SessionService,
        private val mSweepService: SweepService,
        private val mLogService: LogService,
        private val mAppDataService: AppDataService,
        private val userDetailsService: UserDetailsService) : StartSweepsUseCase {

    /**
     * Credentials are fetched before the sweep call is made. Because andThen runs its steps in
     * order, an error in either logging step ends the stream without emitting the started value.
     * BUFFER holds values if the RxJava 1 subscriber requests them more slowly than they arrive.
     */
    override fun startSweeps(sweepsIds: List<Int>, currentPathName: String): Observable<Boolean> {
        return mSessionService
                .getCredentials(SessionService.CredentialsType.EMH)
                .toObservable()
                .flatMap { credentials ->
                    // The sweep service is RxJava 2, the rest of this chain is RxJava 1
                    RxJavaInterop.toV1Observable(
                            mSweepService
                                    .startSweeps(credentials, sweepsIds)
                                    .toObservable(),
                            BackpressureStrategy.BUFFER)
                            .flatMap { started ->
                                sendSweepMileStoneEvent(currentPathName)
                                        .andThen(sendSweepCompletedEvent(currentPathName))
                                        .andThen(Observable.just(started))
                            }
                }
    }

    /**
     * Pairs credentials with the permission type so the zip emits one value into the flatMap.
     */
    data class UserData(val credentials: UserCredentials, val type: UserTypePermission)

    /**
     * Both sources must succeed for the day-zero check to run, and the type comes from the
     * session's cached value.
     */
    private fun isUserDayZero(): Single<Boolean> = Single
            .zip(mSessionService.getCredentials(SessionService.CredentialsType.EMH),
                    mSessionService.userTypeCached) { credentials: UserCredentials, type: UserTypePermission ->
                UserData(credentials, type)
            }
            .flatMap { data ->
                userDetailsService.isUserFirstTimeRegDay0(data.credentials, data.type)
            }

    /**
     * Gets the app load manager with both flags false, looks up the milestone for this path and
     * logs it. toCompletable drops the logged value, so only completion or an error reaches the
     * caller.
     */
    private fun sendSweepMileStoneEvent(currentPathName: String): Completable {
        return mAppDataService
                .getAppLoadManager(false, false)
                .flatMap { appLoadManager -> appLoadManager.getSweepMileStone(currentPathName) }
                .map { mileStone -> mLogService.logSweepMileStone(mileStone) }
                .toCompletable()
    }

    /**
     * Looks up the SWEEP_EXECUTION_ORIGIN property for this path, then logs completion with the
     * path and that origin.
     */
    private fun sendSweepCompletedEvent(currentPathName: String): Completable {
        return mAppDataService
                .popContentPathProperty(
                        AppDataService.ContentPathProperties.SWEEP_EXECUTION_ORIGIN,
                        currentPathName
                )
                .map { executionOrigin -> mLogService.logSweepCompleted(currentPathName, executionOrigin) }
                .toCompletable()
    }

    internal enum class CompletedSweepsCount {
        LAST_ONE_JUST_COMPLETED, THREE_JUST_COMPLETED, EVERYTHING_ELSE,
    }
}
