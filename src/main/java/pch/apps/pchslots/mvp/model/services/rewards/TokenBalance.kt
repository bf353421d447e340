package pch.apps.pchslots.mvp.model.services.rewards

/** The user's tokens as the toolbar shows them: current balance and all-time total. */
data class TokenBalance(val balance: Long, val allTime: Long)
