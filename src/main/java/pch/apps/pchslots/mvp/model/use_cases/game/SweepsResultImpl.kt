/*
 * Wraps a TokenRewardResult. amount always reads through to it, while the other two fields are
 * writable copies set at construction.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult

/** The tokens paid for a submitted sweeps score and the user's all-time tokens after it; the use case adds the multiplier. */
class SweepsResultImpl(val score: String, val result: TokenRewardResult) : SweepsResult {
    override val amount: String
        get() = result.tokenPayout
    /**
     * Starts at 1. CompleteSweepsUseCaseImpl overwrites it after the score submission.
     */
    override var tokenMultiplier: Int = 1
    override var allTimeTokens: String = result.allTimeTokens
}
