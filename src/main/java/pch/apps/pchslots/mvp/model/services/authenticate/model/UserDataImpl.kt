/*
 * Adapts a MemberDetailResponse to UserData, replacing each missing text field with an empty
 * string and each missing flag or number with a default.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.model

import pch.apps.pchslots.persistence.dao.authenticate.model.MemberDetailResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.UserData

/** The user's profile as the server's member details give it; "do not sell" turns data sharing off. */
class UserDataImpl(private val details: MemberDetailResponse) : UserData {
    override fun getFirstName(): String = details.firstName ?: ""
    override fun getLastName(): String = details.lastName ?: ""
    override fun getFirstEverRegDate(): String = details.firstEverRegDate ?: ""
    override fun getState(): String = details.state ?: ""
    override fun getCity(): String = details.city ?: ""
    override fun getTitle(): String = details.title ?: ""
    /**
     * Age and birthday are passed through as they are, with no default, unlike the nullable fields
     * around them.
     */
    override fun getAge(): Int = details.age
    override fun getBirthday(): Int = details.birthday
    override fun getBirthdayMonth(): String = details.birthdayMonth ?: ""
    override fun getLastInitial(): String = details.lastInitial ?: ""
    /**
     * A missing flag counts as not a test account.
     */
    override fun isTestAccount(): Boolean = details.isTestAccount ?: false
    /**
     * A missing address id becomes 0.
     */
    override fun getAddressId(): Int = details.addressId ?: 0
    /**
     * doNotSell is inverted: null or false gives true (data may be sent), and only true gives
     * false.
     */
    override fun isSendUserDataToAdvertisers(): Boolean = !(details.doNotSell ?: false)
}
