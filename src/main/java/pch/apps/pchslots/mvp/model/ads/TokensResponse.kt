/*
 * Gson model for a JSON object whose tokens field is a list of strings.
 */
package pch.apps.pchslots.mvp.model.ads

import com.google.gson.annotations.SerializedName

data class TokensResponse(
    @SerializedName("tokens") var tokens: List<String>
)
