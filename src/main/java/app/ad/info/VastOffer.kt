package app.ad.info

import app.vast.model.VastAd

/**
 * A VAST offer: its shared fields and the VAST ad whose video it plays.
 */
class VastOffer(val offer: BaseOffer, val vastAd: VastAd) : Offer by offer {
    /** The url of the ad's video, null when the VAST ad names none. */
    fun getMediaAssetURL(): String? = vastAd.linear.mediaFile.url.ifEmpty { null }
}
