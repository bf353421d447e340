/*
 * Presents the user profile that saveUserData stores in AppPref as a UserData, reading each
 * preference at call time rather than copying it. Missing text preferences come back as empty
 * strings, so callers never receive null names or places, while the numbers and flags are returned
 * exactly as stored.
 */
package pch.apps.pchslots.persistence.dao.authenticate

import pch.apps.pchslots.persistence.dao.authenticate.model.UserData

class CachedUserData(private val outer: AuthenticateDAOImpl): UserData {

    override fun getFirstName(): String {
        return outer.mPreferences.userFirstName ?: ""
    }

    override fun getLastName(): String {
        return outer.mPreferences.userLastName ?: ""
    }

    override fun getFirstEverRegDate(): String {
        return outer.mPreferences.firstEverRegDate ?: ""
    }

    override fun getState(): String {
        return outer.mPreferences.userState ?: ""
    }

    override fun getCity(): String {
        return outer.mPreferences.userCity ?: ""
    }

    override fun getTitle(): String {
        return outer.mPreferences.userTitle ?: ""
    }

    override fun getAge(): Int {
        return outer.mPreferences.userAge
    }

    override fun getBirthday(): Int {
        return outer.mPreferences.userBirthday
    }

    override fun getBirthdayMonth(): String {
        return outer.mPreferences.userBirthMonth ?: ""
    }

    override fun getLastInitial(): String {
        return outer.mPreferences.userLastInitial ?: ""
    }

    override fun isTestAccount(): Boolean {
        return outer.mPreferences.isUserTestAccount
    }

    /**
     * Unlike the other getters, this one returns a nullable Int, even though saveUserData stores 0
     * when no id is given.
     */
    override fun getAddressId(): Int? {
        return outer.mPreferences.addressId
    }

    override fun isSendUserDataToAdvertisers(): Boolean {
        return outer.mPreferences.sendUserDataToAdvertisers
    }
}
