package pch.apps.pchslots.persistence.dao.authenticate

import pch.apps.pchslots.persistence.dao.authenticate.model.UserData

/**
 * Holds no copies; every getter reads the value that saveUserData last stored in preferences.
 */
class CachedUserData(private val outer: AuthenticateDAOImpl): UserData {

    override fun getFirstName(): String {
        return outer.mPreferences.userFirstName
    }

    override fun getLastName(): String {
        return outer.mPreferences.userLastName
    }

    override fun getFirstEverRegDate(): String {
        return outer.mPreferences.firstEverRegDate
    }

    override fun getState(): String {
        return outer.mPreferences.getUserState()
    }

    override fun getCity(): String {
        return outer.mPreferences.getUserCity()
    }

    override fun getTitle(): String {
        return outer.mPreferences.getUserTitle()
    }

    override fun getAge(): Int {
        return outer.mPreferences.getUserAge()
    }

    override fun getBirthday(): Int {
        return outer.mPreferences.getUserBirthday()
    }

    override fun getBirthdayMonth(): String {
        return outer.mPreferences.getUserBirthdayMonth()
    }

    override fun getLastInitial(): String {
        return outer.mPreferences.getUserLastInitial()
    }

    override fun isTestAccount(): Boolean {
        return outer.mPreferences.isUserTestAccount
    }

    /**
     * addressId is saved as 0 when the user data had none, so 0 here can also mean no address.
     */
    override fun getAddressId(): Int? {
        return outer.mPreferences.addressId
    }

    override fun isSendUserDataToAdvertisers(): Boolean {
        return outer.mPreferences.isSendUserDataToAdvertisers()
    }
}
