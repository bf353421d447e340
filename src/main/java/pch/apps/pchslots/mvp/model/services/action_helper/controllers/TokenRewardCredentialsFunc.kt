/*
 * Adapts a token-reward request to an RxJava 1 Func1. Given user credentials, it submits a score
 * for tokens using the stored app load data and game id, then converts the resulting RxJava 2
 * Single into an RxJava 1 Single for use in a flatMap.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.token.TokenService
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult
import rx.Single
import rx.functions.Func1

internal class TokenRewardCredentialsFunc(private val tokenService: TokenService,
                                          private val appLoadManager: AppLoadManager,
                                          private val gameId: String) : Func1<UserCredentials, Single<out TokenRewardResult>?> {
    /**
     * Runs once per credentials emission in the flatMap built by AdServeController.rewardTokens.
     */
    override fun call(userCredentials: UserCredentials): Single<out TokenRewardResult> {
        return RxJavaInterop.toV1Single(tokenService.submitScoreForTokens(appLoadManager, userCredentials, gameId, "1"))
    }
}
