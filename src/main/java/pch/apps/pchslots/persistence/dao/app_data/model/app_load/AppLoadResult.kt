package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName

/**
 * The game/load answer: the app data and every content path of the day.
 */
data class AppLoadResult(
    @SerializedName("GameData")
    var _gameData: GameData?
)
