/*
 * Declares completing a game by id, answered with one boolean via RxJava 2.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import io.reactivex.Single

interface CompleteGameUseCase {
    fun complete(gameId: String): Single<Boolean>
}

