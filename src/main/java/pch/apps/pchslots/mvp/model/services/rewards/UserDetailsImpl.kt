/*
 * Adapts the persistence layer's rewards UserDetails record to this package's UserDetails. The
 * level name, color, balances and flags are read from the record once, at construction. The level
 * id is read from the record on every call.
 */
package pch.apps.pchslots.mvp.model.services.rewards

/**
 * The rewards/user/details answer as UserDetails.
 */
class UserDetailsImpl(details: pch.apps.pchslots.persistence.dao.rewards.model.UserDetails) : UserDetails {

    override val userLevel: UserDetails.UserLevel = object : UserDetails.UserLevel {
        override val name: String = details.levelName
        // A record with no level color gives an empty string here, so colorHex is never null.
        override val colorHex: String = details.levelColor ?: ""
        override fun getlevelId(): String = details.levelId
    }
    override val tokenBalance = TokenBalance(details.tokenBalance, details.allTimeTokens)
    override val pendingLevelUpWheelFlag = details.pendingLevelUpWheelFlag
    override val pendingLevelUpNotification = details.pendingLevelUpNotification

    override fun levelId(): String = userLevel.getlevelId()
}
