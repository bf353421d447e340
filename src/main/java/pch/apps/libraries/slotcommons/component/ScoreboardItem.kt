package pch.apps.libraries.slotcommons.component

/**
 * Simple holder for scoreboard data.
 */
data class ScoreboardItem(var name: String, var score: String)
