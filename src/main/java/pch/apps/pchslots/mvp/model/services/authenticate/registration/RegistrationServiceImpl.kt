/*
 * Wraps the registration DAO calls as RxJava 1 observables for callers of RegistrationService.
 * Each method takes the DAO's RxJava 2 stream, maps it with a mapper object where needed, turns it
 * into an RxJava 2 Observable, and hands that to RxJavaInterop with a buffering backpressure
 * strategy. The DAO is the class's only state, so calls can come in any order.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.registration

import io.reactivex.BackpressureStrategy

import hu.akarnokd.rxjava.interop.RxJavaInterop


import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAO

import rx.Observable

// ComparisonsKt___ComparisonsJvmKt.C0 turns an RxJava 2 observable into an RxJava 1 observable
class RegistrationServiceImpl(val registrationDAO: RegistrationDAO) : RegistrationService {

    override fun registerMiniRegPlusUser(email: String, password: String, firstName: String,
                                         lastName: String): Observable<RegistrationResult> {
        // BUFFER holds every item the source emits until the RxJava 1 subscriber asks for it, so
        // no item is dropped and no overflow error is raised.
        return RxJavaInterop.toV1Observable(registrationDAO.registerMini(email, password, firstName, lastName)
                .map(RegistrationResultMapper)
                .toObservable(), BackpressureStrategy.BUFFER)
    }

    override fun upgradeToMiniRegPlus(authTicket: String, firstName: String,
                                      lastName: String): Observable<RegistrationResult> {
        return RxJavaInterop.toV1Observable(registrationDAO.upgradeToMiniRegPlus(authTicket, firstName, lastName)
                .map(RegistrationResultMapper)
                .toObservable(), BackpressureStrategy.BUFFER)
    }

    override fun upgradeToFullReg(data: FullRegFormData?,
                                  authTicket: String): Observable<RegistrationResult> {
        return RxJavaInterop.toV1Observable(registrationDAO.upgradeToFullReg(data, authTicket)
                .map(RegistrationResultMapper)
                .toObservable(), BackpressureStrategy.BUFFER)
    }

    /**
     * VerifyEmailMapper turns the DAO result into a String, while the other calls map theirs into
     * RegistrationResult.
     */
    override fun verifyEmail(gmtPlain: String, accessCode: String): Observable<String> {
        return RxJavaInterop.toV1Observable(registrationDAO.verifyEmail(gmtPlain, accessCode)
                .map(VerifyEmailMapper)
                .toObservable(), BackpressureStrategy.BUFFER)
    }

    override fun initEmailVerify(refCode: String, url: String): Observable<Boolean> {
        // No mapper here: whatever Boolean the DAO emits is passed on unchanged.
        return RxJavaInterop.toV1Observable(registrationDAO.emailInitVerify(refCode, url)
                .toObservable(), BackpressureStrategy.BUFFER)
    }

    override val emailVerificationCounter: Observable<Int>
        get() = RxJavaInterop.toV1Observable(registrationDAO.getEmailVerificationCounter()
                .toObservable(), BackpressureStrategy.BUFFER)
}
