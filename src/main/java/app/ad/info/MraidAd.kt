package app.ad.info

/**
 * An MRAID offer: its shared fields, how long the page may take to call pageReady, and the url of
 * its preload player.
 */
class MraidAd(val offer: BaseOffer, val pageReadyTimeout: Int, val url: String?) : Offer by offer
