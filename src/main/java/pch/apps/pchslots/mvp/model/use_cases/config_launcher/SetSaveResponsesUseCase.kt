/*
 * Contract only: the outcome is an RxJava 2 Completable carrying no value.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher

import io.reactivex.Completable

/** Turns the saving of server responses to files on or off. */
interface SetSaveResponsesUseCase {
    fun setSaveResponses(save: Boolean): Completable
}
