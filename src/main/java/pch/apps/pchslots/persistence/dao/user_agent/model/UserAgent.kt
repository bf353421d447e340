/*
 * Holds one device and browser description read from or written to JSON with Gson, each property
 * bound to a PascalCase key through @SerializedName.
 */
package pch.apps.pchslots.persistence.dao.user_agent.model

import com.google.gson.annotations.SerializedName

/**
 * Display width and height are kept as text, not numbers; Gson fills the fields without calling
 * the Kotlin constructor, so a missing key can leave a non-null property null.
 */
data class UserAgent(
        @SerializedName("UserAgentId")
        val userAgentId: Long,

        @SerializedName("DeviceType")
        val deviceType: String,

        @SerializedName("ScreenType")
        val screenType: String,

        @SerializedName("DeviceName")
        val deviceName: String,

        @SerializedName("OperatingSystemName")
        val operatingSystemName: String,

        @SerializedName("OperatingSystemVersion")
        val operatingSystemVersion: String,

        @SerializedName("BrowserName")
        val browserName: String,

        @SerializedName("BrowserVersion")
        val browserVersion: String,

        @SerializedName("DisplayWidthPixel")
        val displayWidthPixel: String,

        @SerializedName("DisplayHeightPixel")
        val displayHeightPixel: String
)
