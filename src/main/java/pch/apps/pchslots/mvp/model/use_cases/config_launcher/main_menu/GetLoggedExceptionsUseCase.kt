/*
 * Contract only: one RxJava 2 Single string carrying every logged exception together.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu

import io.reactivex.Single

/** The logged exceptions as one text for the config launcher's dialog. */
interface GetLoggedExceptionsUseCase {
    fun getLoggedExceptions(): Single<String>
}
