/*
 * Ranks registration levels and converts stored values and server names back to levels.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.model

/**
 * Registration levels, guest first ([value] is the position, kept in screen extras). A full
 * registration without a password is SILVER. [actionDesc] is the level's name in the server's data
 * (reg level, action permission), [menuItemDesc] its name in analytics.
 */
enum class UserTypePermission(val value: Int, val actionDesc: String, val menuItemDesc: String) {
    /**
     * actionDesc and menuItemDesc are currently equal for every level; keeping them as separate
     * fields lets them differ.
     */
    GUEST(0, "Guest", "Guest"),
    MINI_REG(1, "MiniReg", "MiniReg"),
    MINI_REG_PLUS(2, "MiniRegPlus", "MiniRegPlus"),
    MINI_REG_TO_FULL_REG(3, "MiniRegToFullReg", "MiniRegToFullReg"),
    FULL_REG_GOLD(4, "FullRegGold", "FullRegGold"),
    FULL_REG_SILVER(5, "FullRegSilver", "FullRegSilver");

    /**
     * fromValue never returns null, so an unknown stored value such as 9 silently reads as GUEST.
     * fromAction returns null for a null or unknown name; "fullreggold" gives FULL_REG_GOLD.
     */
    companion object {
        /** The level with this value; GUEST for an unknown value. */
        @JvmStatic
        fun fromValue(value: Int): UserTypePermission = values().firstOrNull { it.value == value } ?: GUEST

        /** The level with this server name (any case), or null when there is none. */
        @JvmStatic
        fun fromAction(actionDesc: String?): UserTypePermission? =
            values().firstOrNull { it.actionDesc.equals(actionDesc, ignoreCase = true) }
    }
}
