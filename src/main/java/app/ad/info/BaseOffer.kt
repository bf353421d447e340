package app.ad.info

/**
 * The fields every offer has.
 */
class BaseOffer(
    override val id: String,
    override val type: String,
    override val catalogFrameUrl: String?,
    override val rewardToken: String?,
    override val shouldShowCloseButton: Boolean,
    override val offerInitiationTimeout: Int,
    override val allowedOrientation: Orientation,
    override val webviewTimeout: Int,
    override val cancellationDialog: CancellationDialog?,
    override val userAgent: String?
) : Offer
