/*
 * Maps numeric field codes to form fields, with a lookup back from code to constant.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model

/**
 * The form fields the server's validation names ([value]: its field code); the forms switch on
 * the order (first name 1, last name 2, email 3, password 5).
 */
enum class FieldCode(val value: Int) {
    UNSPECIFIED(0),
    FIRST_NAME(2101),
    LAST_NAME(2102),
    EMAIL(2103),
    /**
     * TITLE's code, 2100, is below FIRST_NAME's, yet its ordinal is 4; the forms rely on ordinals,
     * not codes.
     */
    TITLE(2100),
    PASSWORD(2204),
    ADDRESS_1(2106),
    ADDRESS_2(2107),
    CITY(2108),
    STATE(2109),
    ZIP(2110),
    DOB(2111);

    companion object {
        /** The address fields, marked together when the address fails. */
        val addressFields = listOf(ADDRESS_1, ADDRESS_2, CITY, STATE, ZIP)

        /**
         * Returns null both for a null value and for an unknown code such as 9999; 0 gives
         * UNSPECIFIED.
         */
        fun fromValue(value: Int?): FieldCode? = values().firstOrNull { it.value == value }
    }
}
