/*
 * Plain holders for the parts of a parsed VAST ad: its linear video, media file, tracking and
 * click urls, impressions and verification scripts. Every field is fixed at construction, and the
 * defaults let an empty Linear be built when the ad has no video part.
 */
package app.vast.model

/** The video part of a VAST ad; durations and offsets as the ad gives them. */
class Linear(
    val duration: Long = 0L,
    val skipOffset: Long = 0L,
    val mediaFile: MediaFile = MediaFile(),
    val trackings: List<Tracking> = emptyList(),
    val videoClicks: List<VideoClick> = emptyList()
)

/**
 * The empty and zero defaults mean that no media file was given; the width and height are whatever
 * the ad declared.
 */
class MediaFile(val url: String = "", val mimeType: String = "", val width: Long = 0L, val height: Long = 0L)

/** A url to call when [event] happens; progress events carry an [offset]. */
class Tracking(val url: String, val event: String, val offset: Long)

class VideoClick(val name: String, val value: String)

class Impression(val url: String)

class ViewableImpression(val name: String, val value: String)

/**
 * verificationParameters is null when the ad gives none; each script in javaScriptResources says
 * whether a browser is optional for it.
 */
class AdVerification(
    val vendor: String,
    val javaScriptResources: List<JavaScriptResource>,
    val trackings: List<Tracking>,
    val verificationParameters: String?
)

class JavaScriptResource(val url: String, val apiFramework: String, val browserOptional: Boolean)
