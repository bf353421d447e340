package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName

/** Spin scores from which each win animation plays. */
data class AnimationThresholds(
    @SerializedName("GreatJob")
    val greatJob: Int?,
    @SerializedName("AwesomeWin")
    val awesomeWin: Int?,
    @SerializedName("BigWin")
    val bigWin: Int?,
    @SerializedName("EpicWin")
    val epicWin: Int?
)
