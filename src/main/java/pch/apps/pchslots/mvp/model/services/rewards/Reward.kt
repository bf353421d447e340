/*
 * Read-only reward data; only the prize drawing text may be null.
 */
package pch.apps.pchslots.mvp.model.services.rewards

interface Reward {
    val title: String
    val description: String
    val imageUrl: String
    val prizeDrawingText: String?
    val tokensToEnter: String
}
