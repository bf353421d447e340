/*
 * Read-only view of a user's rewards standing: the level (name, color, id), the token balance and
 * two pending level-up flags.
 */
package pch.apps.pchslots.mvp.model.services.rewards

/**
 * The user's rewards standing as the screens show it.
 */
interface UserDetails {
    val userLevel: UserLevel
    val tokenBalance: TokenBalance
    val pendingLevelUpWheelFlag: Boolean
    val pendingLevelUpNotification: Boolean

    fun levelId(): String

    interface UserLevel {
        val name: String
        val colorHex: String
        fun getlevelId(): String
    }
}
