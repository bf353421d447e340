package pch.apps.pchslots.mvp.model.services.authenticate.registration

import kotlin.comparisons.ComparisonsKt___ComparisonsJvmKt

import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAO

import rx.Observable

// ComparisonsKt___ComparisonsJvmKt.C0 turns an RxJava 2 observable into an RxJava 1 observable
class RegistrationServiceImpl(val registrationDAO: RegistrationDAO) : RegistrationService {

    /**
     * Each call maps the DAO's RxJava 2 result with a mapper and hands it to callers as an RxJava
     * 1 Observable.
     */
    override fun registerMiniRegPlusUser(email: String, password: String, firstName: String,
                                         lastName: String): Observable<RegistrationResult> {
        // toObservable is applied before C0, so the mapping runs on the RxJava 2 side and the
        // bridge only sees RegistrationResult values.
        return ComparisonsKt___ComparisonsJvmKt.C0(registrationDAO.createMiniRegPlusUser(email, password, firstName, lastName)
                .map(RegisterMiniRegPlusUserMapper)
                .toObservable())
    }

    override fun upgradeToMiniRegPlus(authTicket: String, firstName: String,
                                      lastName: String): Observable<RegistrationResult> {
        return ComparisonsKt___ComparisonsJvmKt.C0(registrationDAO.upgradeToMiniRegPlus(authTicket, firstName, lastName)
                .map(UpgradeToMiniRegPlusMapper)
                .toObservable())
    }

    /**
     * data may be null and is passed to the DAO unchanged.
     */
    override fun upgradeToFullReg(data: FullRegFormData?,
                                  authTicket: String): Observable<RegistrationResult> {
        return ComparisonsKt___ComparisonsJvmKt.C0(registrationDAO.upgradeToFullReg(data, authTicket)
                .map(UpgradeToFullRegMapper)
                .toObservable())
    }

    /**
     * Emits the String produced by VerifyEmailMapper, not a RegistrationResult.
     */
    override fun verifyEmail(gmtPlain: String, accessCode: String): Observable<String> {
        return ComparisonsKt___ComparisonsJvmKt.C0(registrationDAO.verifyEmail(gmtPlain, accessCode)
                .map(VerifyEmailMapper)
                .toObservable())
    }

    /**
     * No mapper here: the DAO's Boolean reaches callers as is.
     */
    override fun initEmailVerify(refCode: String, url: String): Observable<Boolean> {
        return ComparisonsKt___ComparisonsJvmKt.C0(registrationDAO.emailInitVerify(refCode, url)
                .toObservable())
    }

    /**
     * A getter, so every read builds a new bridged Observable from a fresh DAO call.
     */
    override val emailVerificationCounter: Observable<Int>
        get() = ComparisonsKt___ComparisonsJvmKt.C0(registrationDAO.getEmailVerificationCounter()
                .toObservable())
}
