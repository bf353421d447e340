/*
 * Builds a user's initials from the first character of the first name and the last name.
 */
package pch.apps.pchslots.mvp.model.services.authenticate

import android.text.TextUtils
import pch.apps.pchslots.persistence.dao.authenticate.model.UserData
import rx.functions.Func1

internal object UserInitialsMapper: Func1<UserData, String> {

    override fun call(pUserData: UserData): String {
        var initials = ""

        val firstName = pUserData.firstName
        val lastName = pUserData.lastName
        // An empty or null name is skipped. One missing name gives a single letter, and both
        // missing give an empty string; for example, Ann and Lee give AL.
        if (!TextUtils.isEmpty(firstName)) {
            initials = StringBuilder(initials)
            .append(firstName.substring(0, 1))
            .toString()
        }
        if (!TextUtils.isEmpty(lastName)) {
            initials = StringBuilder(initials)
            .append(lastName.substring(0, 1))
            .toString()
        }

        return initials
    }
}
