/*
 * Formats the exceptions held by the config launcher service into one readable text.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu

import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService

class GetLoggedExceptionsUseCaseImpl(private val configLauncherService: ConfigLauncherService) : GetLoggedExceptionsUseCase {

    /** One block per exception: its time, message and stack trace. */
    override fun getLoggedExceptions(): Single<String> =
            configLauncherService.loggedExceptions.map { exceptions ->
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                // The timestamp is read as epoch milliseconds and printed in the device's default
                // time zone. Blocks are separated by a blank line and each block is trimmed, so a
                // missing message and stack trace leave just the time line. An empty list yields
                // an empty string.
                exceptions.joinToString("\n\n") { exception ->
                    "${format.format(Date(exception.timestamp))}\n${exception.message ?: ""}\n${exception.stackTrace ?: ""}".trim()
                }
            }
}
