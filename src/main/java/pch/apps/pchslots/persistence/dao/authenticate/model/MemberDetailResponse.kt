/*
 * Holds a member profile filled by Gson from JSON and derives display values from two of its
 * fields. The birthday, birthdayMonth and age getters parse dateOfBirth as year-month-day, and
 * lastInitial reads lastName. Each getter computes only while its backing field still holds its
 * unset marker, then caches the result, so later edits to dateOfBirth or lastName are not
 * reflected once a value is stored.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.GregorianCalendar

class MemberDetailResponse {

    @SerializedName("LastName")
    var lastName: String? = null

    @SerializedName("FirstName")
    var firstName: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("AddressId")
    var addressId: Int? = null

    @SerializedName("AddressLine1")
    var addressLine1: String? = null

    @SerializedName("AddressLine2")
    var addressLine2: String? = null

    @SerializedName("City")
    var city: String? = null

    @SerializedName("State")
    var state: String? = null

    @SerializedName("CountryCode")
    var countryCode: String? = null

    @SerializedName("ZipCode")
    var zipCode: String? = null

    @SerializedName("Zip4")
    var zip4: String? = null

    @SerializedName("Zip2")
    var zip2: String? = null

    /** Birthday as d of month, with 1 being the 1st of Month. **/
    var birthday: Int = 0
        private set
        get()
        {
            // Zero marks the day as not yet computed, so a day that parses to 0 is never cached
            // and is reparsed on every read.
            if (field == 0)
            {
                if (dateOfBirth != null && dateOfBirth!!.isNotEmpty())
                {
                    // A year-month-day string splits into three parts; dropLastWhile strips
                    // trailing empty pieces, so a trailing dash still leaves three, while any
                    // other count leaves the value unset.
                    val bdSplit = dateOfBirth!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (bdSplit.size == 3)
                    {
                        // The third part is the day: "05" parses to 5, and a non-numeric part
                        // makes this getter throw NumberFormatException.
                        field = bdSplit[2].toInt()
                    }
                }
            }

        return field
    }

    var birthdayMonth: String? = null
        private set
        get()
        {
            // Null marks the month as not yet computed; once a name is stored it is returned
            // without reparsing.
            if (field == null)
            {
                if (dateOfBirth != null && dateOfBirth!!.isNotEmpty())
                {
                    val bdSplit = dateOfBirth!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (bdSplit.size == 3)
                    {
                        // The month part counts from 1 and the months array from 0, so "07"
                        // selects index 6, the seventh month name in the default locale.
                        field = DateFormatSymbols().months[bdSplit[1].toInt() - 1]
                    }
                }
            }

            return field
        }

    /** Age based on the date of birth. **/
    var age: Int = 0
        private set
        get()
        {
            // Zero doubles as the unset marker, so an age of 0 is recomputed on each read.
            if (field == 0)
            {
                if (dateOfBirth != null && dateOfBirth!!.isNotEmpty())
                {
                    val bdSplit = dateOfBirth!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (bdSplit.size == 3)
                    {
                        // The calendar starts at the current date, and today's fields must be read
                        // before set() overwrites it with the birth date.
                        val previousCalendar = GregorianCalendar()

                        val year = Integer.parseInt(bdSplit[0])
                        val month = Integer.parseInt(bdSplit[1])
                        val day = Integer.parseInt(bdSplit[2])

                        val todayYear = previousCalendar.get(Calendar.YEAR)
                        val todayMonth = previousCalendar.get(Calendar.MONTH)
                        val todayDay = previousCalendar.get(Calendar.DAY_OF_MONTH)

                        // Calendar months are zero-based
                        previousCalendar.set(year, month - 1, day)
                        // The birth fields are read back from the calendar, so they are its
                        // normalized values rather than the raw parsed parts.
                        var age = todayYear - previousCalendar.get(Calendar.YEAR)

                        // Subtract one while this year's birthday is still ahead: today at month
                        // index 2 against birth month "07" (index 6) gives 2 < 6, turning a
                        // 30-year gap into 29.
                        if (todayMonth < previousCalendar.get(Calendar.MONTH) || (todayMonth == previousCalendar.get(Calendar.MONTH) && todayDay < previousCalendar.get(Calendar.DAY_OF_MONTH)))
                        {
                            age--
                        }

                        field = age
                    }
                }
            }

            return field
        }

    @SerializedName("OnlineAccountToken")
    var onlineAccountToken: String? = null

    @SerializedName("GlobalMemberToken")
    var globalMemberToken: String? = null

    @SerializedName("DoNotSell")
    var doNotSell: Boolean? = null

    @SerializedName("EmailStatusCode")
    var emailStatusCode: String? = null

    @SerializedName("RegLevel")
    var regLevel: String? = null

    @SerializedName("MatchCode")
    var matchCode: String? = null

    @SerializedName("OnlineFileStatusCode")
    var onlineFileStatusCode: Int? = null

    @SerializedName("IsPasswordPresent")
    var isPasswordPresent: Boolean? = null

    @SerializedName("ScreenName")
    var screenName: String? = null

    @SerializedName("CarrierRoute")
    var carrierRoute: String? = null

    @SerializedName("DateOfBirth")
    var dateOfBirth: String? = null

    @SerializedName("FirstEverRegDate")
    var firstEverRegDate: String? = null

    @SerializedName("IsUnDeliverable")
    var isUnDeliverable: Boolean? = null

    @SerializedName("AddressStatusCode")
    var addressStatusCode: String? = null

    @SerializedName("StreamNumber")
    var streamNumber: Int? = null

    @SerializedName("IsTestAccount")
    var isTestAccount: Boolean? = null

    @SerializedName("NameStatusCode")
    var nameStatusCode: String? = null

    @SerializedName("Title")
    var title: String? = null

    @SerializedName("GuestName")
    var guestName: String? = null

    @SerializedName("IsNameAddressIncomplete")
    var isNameAddressIncomplete: Boolean? = null

    /**
     * The first character of lastName plus a period, so "Lee" gives "L."; a null or empty lastName
     * leaves it null, and it is retried on the next read.
     */
    var lastInitial: String? = null
        private set
        get()
        {
            if (field == null)
            {
                if (lastName != null && lastName!!.isNotEmpty())
                {
                    field = lastName!!.substring(0, 1) + "."
                }
            }

            return field
        }

}
