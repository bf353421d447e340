/*
 * Reads the email, GMT offset and game id from the pending activity result's intent extras once,
 * at construction. Email and offset fall back to stored preferences, and each value ends up an
 * empty string when nothing is found.
 */
package pch.apps.pchslots.ui.web

import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.util.PendingActivityOnResult
import timber.log.Timber

class SpectrumData(
        pendingActivityOnResult: PendingActivityOnResult,
        appPref: AppPref
) {

    val userEmail = run {
        val extras = pendingActivityOnResult.data
        // An extra found in the intent takes priority over the stored preference, even when it is
        // empty.
        val email = extras?.getStringExtra("email") ?: if (appPref.userEmailDecrypted != "") appPref.userEmailDecrypted else ""
        Timber.d("Email: %s", email)
        email
    }

    val gmtOffset = run {
        val extras = pendingActivityOnResult.data
        extras?.getStringExtra("gmt") ?: if (appPref.usersLocalTime != "") appPref.usersLocalTime else ""
    }

    /**
     * The game id has no preference fallback.
     */
    val gameId = pendingActivityOnResult.data?.getStringExtra("gameID") ?: ""

    init {
        // The store redirect extra is read but not kept.
        pendingActivityOnResult.data?.getStringExtra("storeRedirectCp")
    }

}
