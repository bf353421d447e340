/*
 * Models one VAST ad read from JSON: its impressions, a linear creative with its media file,
 * trackings and clicks, viewable impressions, and verification scripts. parse reads the Ad object
 * and turns most missing arrays and objects into empty lists or default instances. It throws when
 * Ad is missing, when an impression has no value, or when an array element or a Linear or
 * MediaFile node is not a JSON object. The query methods then filter the parsed lists, for click
 * URLs or for verifications whose scripts are marked omid and browserOptional.
 */
package app.vast.model

import app.util.optNullableString
import org.json.JSONObject

class VastAd(
    val impressions: List<Impression>,
    val linear: Linear,
    val viewableImpressions: List<ViewableImpression>,
    val adVerifications: List<AdVerification>
) {
    /**
     * Returns the first ClickThrough entry with a non-blank value, or null when there is none.
     * Blank entries are skipped instead of being returned.
     */
    fun getClickThroughUrl() = linear.videoClicks.find {
        it.name == "ClickThrough" && it.value.isNotBlank()
    }?.value

    /**
     * Keeps every non-blank ClickTracking value in document order, and returns an empty list when
     * there are none.
     */
    fun getClickTrackingUrls(): List<String> {
        return linear.videoClicks.filter {
            it.name == "ClickTracking" && it.value.isNotBlank()
        }.map { it.value }
    }

    /**
     * A verification is kept when at least one of its resources has a non-empty url, apiFramework
     * exactly "omid" and browserOptional true. Its other resources come back with it unfiltered.
     */
    fun getOmidVerifications(): List<AdVerification> {
        return adVerifications.filter {
            it.javaScriptResources.any {
                it.url.isNotEmpty() && it.apiFramework == "omid" && it.browserOptional
            }
        }
    }

    /**
     * A skipOffset of 0 counts as no offset, since optLong gives 0 for a missing key. For example,
     * skipOffset 5 with duration 30 is skippable, but 30 with 30 is not.
     */
    fun isSkippable(): Boolean {
        return linear.skipOffset != 0L && linear.skipOffset < linear.duration
    }

    companion object {
        fun parse(vast: JSONObject): VastAd {
            val ad = vast.getJSONObject("Ad")

            // A missing Impressions array gives an empty list. Each element that is present must
            // be an object with a value key, or getString throws.
            val impressions = ad.optJSONArray("Impressions").let { impressions ->
                mutableListOf<Impression>().apply {
                    if (impressions != null) {
                        for (i in 0 until impressions.length()) {
                            add(
                                Impression(
                                    url = impressions.getJSONObject(i).getString("value"),
                                )
                            )
                        }
                    }
                }
            }
            // A missing Linear gives Linear(), but a Linear that is present and not a JSON object
            // throws ClassCastException at this cast.
            val linear = ad.opt("Linear")?.let { linear ->
                (linear as JSONObject).let { node ->
                    val duration = node.optLong("Duration")
                    val skipOffset = node.optLong("skipoffset")
                    // A missing MediaFile gives MediaFile(). Inside a present one, missing keys
                    // become empty strings or 0.
                    val mediaFile = node.opt("MediaFile")?.let { mediaFile ->
                        (mediaFile as JSONObject).let {
                            MediaFile(
                                url = it.optString("value"),
                                mimeType = it.optString("type"),
                                width = it.optLong("width"),
                                height = it.optLong("height")
                            )
                        }
                    } ?: MediaFile()
                    // Unlike impressions, these entries use optString and optLong, so missing keys
                    // give "" and 0 instead of throwing. An element that is not an object still
                    // makes getJSONObject throw.
                    val trackings = node.optJSONArray("Trackings")?.let {
                        mutableListOf<Tracking>().apply {
                            for (i in 0 until it.length()) {
                                it.getJSONObject(i).let {
                                    add(
                                        Tracking(
                                            url = it.optString("value"),
                                            event = it.optString("event"),
                                            offset = it.optLong("offset")
                                        )
                                    )
                                }
                            }
                        }
                    } ?: mutableListOf()
                    // Missing name or value gives "", and the click getters above then skip those
                    // entries because they are blank or match no name.
                    val videoClicks = node.optJSONArray("VideoClicks")?.let {
                        mutableListOf<VideoClick>().apply {
                            for (i in 0 until it.length()) {
                                it.getJSONObject(i).let {
                                    add(
                                        VideoClick(
                                            name = it.optString("name"),
                                            value = it.optString("value")
                                        )
                                    )
                                }
                            }
                        }
                    } ?: mutableListOf()
                    Linear(
                        duration,
                        skipOffset,
                        mediaFile,
                        trackings,
                        videoClicks
                    )
                }
            } ?: Linear()

            // This reads the singular key ViewableImpression, and a missing array gives an empty
            // list.
            val viewableImpressions =
                ad.optJSONArray("ViewableImpression")?.let { viewableImpressions ->
                    mutableListOf<ViewableImpression>().apply {
                        for (i in 0 until viewableImpressions.length()) {
                            viewableImpressions.getJSONObject(i).let {
                                add(
                                    ViewableImpression(
                                        name = it.optString("name"),
                                        value = it.optString("value")
                                    )
                                )
                            }
                        }
                    }
                } ?: mutableListOf()

            // Here the list is created first and filled only if the array exists, so a missing
            // AdVerifications also gives an empty list.
            val adVerifications = mutableListOf<AdVerification>().apply {
                ad.optJSONArray("AdVerifications")?.let { adVerifications ->
                    for (i in 0 until adVerifications.length()) {
                        adVerifications.getJSONObject(i).let {
                            add(
                                AdVerification(
                                    vendor = it.optString("vendor"),
                                    javaScriptResources = mutableListOf<JavaScriptResource>().apply {
                                        // optBoolean defaults to false, so a resource without
                                        // browserOptional is never enough for
                                        // getOmidVerifications.
                                        it.optJSONArray("JavaScriptResources")?.let { resources ->
                                            for (i in 0 until resources.length()) {
                                                resources.getJSONObject(i).let {
                                                    add(
                                                        JavaScriptResource(
                                                            url = it.optString("value"),
                                                            apiFramework = it.optString("apiFramework"),
                                                            browserOptional = it.optBoolean("browserOptional")
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    },
                                    trackings = mutableListOf<Tracking>().apply {
                                        // These are parsed like the Linear trackings: missing keys
                                        // give "" and 0.
                                        it.optJSONArray("Trackings")?.let { trackings ->
                                            for (i in 0 until trackings.length()) {
                                                trackings.getJSONObject(i).let {
                                                    add(
                                                        Tracking(
                                                            url = it.optString("value"),
                                                            event = it.optString("event"),
                                                            offset = it.optLong("offset")
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    },
                                    verificationParameters = it.optJSONObject("VerificationParameters")
                                        ?.optNullableString("value")
                                )
                            )
                        }
                    }
                }
            }

            // The lists are built as mutable lists but are exposed only through read-only List
            // types.
            return VastAd(impressions, linear, viewableImpressions, adVerifications)
        }
    }
}
