package app.ad.info

import app.footer.FooterUIModel
import app.seltanex.header.SeltaNexHeader

/**
 * A web traffic offer: a series of pages shown under a header.
 */
class SeltaNexOffer(
    val offer: BaseOffer,
    val skipProscenium: Boolean,
    val skipThankYouScreen: Boolean,
    val header: SeltaNexHeader,
    val footer: FooterUIModel
) : Offer by offer
