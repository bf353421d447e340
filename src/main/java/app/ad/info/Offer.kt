/*
 * Defines the common offer contract and the parser that builds an offer from a JSON string.
 * parseOffer reads the shared fields once, using defaults for optional ones. It then dispatches on
 * type to wrap a BaseOffer in MraidAd, SeltaNexOffer or VastOffer, or returns the BaseOffer
 * directly. URL fields go through WebUtils.getValidUrl with the caller's validateUrls flag and
 * error controller. A RuntimeException or JSONException raised anywhere while parsing is logged,
 * reported and returned as Result2.Failure, so one bad required field discards the whole offer.
 */
package app.ad.info

import app.cache.media.ClientErrorType
import app.cache.media.Result2
import app.cache.media.WebUtils
import app.footer.FooterUIModel
import app.seltanex.header.SeltaNexHeader
import app.vast.model.VastAd
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import app.util.optNullableString
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Extends Serializable, so any implementation can be passed where a Serializable is expected.
 */
interface Offer : Serializable {
    val id: String
    val type: String
    val catalogFrameUrl: String?
    val rewardToken: String?
    val shouldShowCloseButton: Boolean
    /**
     * Read from offer_initiation_timeout_in_seconds, defaulting to 8.
     */
    val offerInitiationTimeout: Int
    val allowedOrientation: Orientation
    /**
     * Read from webview_timeout, defaulting to 1200 when absent.
     */
    val webviewTimeout: Int
    val cancellationDialog: CancellationDialog?
    val userAgent: String?

    companion object OfferParser {
        // Returns Success holding the most specific offer type that the type field selects.
        // clientErrorController is handed to every getValidUrl call and also receives a report
        // when parsing fails.
        fun parseOffer(
            jsonString: String,
            validateUrls: Boolean,
            clientErrorController: ClientErrorControllerIf
        ) : Result2<Offer> {
            try {
                val json = JSONObject(jsonString)

                // id and type use getString, so a missing key throws JSONException and fails the
                // whole offer.
                val id = json.getString("id")
                val title = json.optNullableString("title")
                val description = json.optNullableString("description")
                val type = json.getString("type")
                // Falls back to the player path on DraraTixProperties.baseUrl when the field is
                // absent; validation is applied only when validateUrls is set.
                val catalogFrameUrl = WebUtils.getValidUrl(
                    json,
                    "catalog_frame_url",
                    DraraTixProperties.baseUrl + "/embedded_offers/player",
                    validateUrls,
                    clientErrorController
                )
                val rewardToken = json.optNullableString("reward_token")
                // An absent show_close_button reads as false.
                val shouldShowCloseButton = json.optBoolean("show_close_button")
                val offerInitiationTimeout = json.optInt("offer_initiation_timeout_in_seconds", 8)
                // Only an exact match on an Orientation value selects that orientation. The empty
                // default, any other text or a different letter case falls to ANY.
                val allowedOrientationString = json.optString("allowed_orientation", "")
                val allowedOrientation = when (allowedOrientationString) {
                    Orientation.PORTRAIT.value -> Orientation.PORTRAIT
                    Orientation.LANDSCAPE.value -> Orientation.LANDSCAPE
                    else -> Orientation.ANY
                }
                val webviewTimeout = json.optInt("webview_timeout", 1200)
                // The dialog is read as text and parsed again as its own JSON object, so its
                // errors stay separate from the outer parse.
                val cancellationDialogJson = json.optNullableString("cancellation_dialog")
                val cancellationDialogResult: Result2<CancellationDialog> = if (cancellationDialogJson.isNullOrEmpty()) {
                    Result2.Failure("String is null or empty", 0, null)
                } else {
                    try {
                        val dialogJson = JSONObject(cancellationDialogJson)
                        // All three texts are required. If any is missing, the dialog is dropped
                        // but the offer still parses.
                        val messageText = dialogJson.getString("message")
                        val exitText = dialogJson.getString("exit")
                        val continueText = dialogJson.getString("continue")
                        Result2.Success(CancellationDialog(messageText, exitText, continueText))
                    } catch (e: JSONException) {
                        Result2.Failure("Exception parsing cancellation dialog", 0, e)
                    }
                }
                // a dialog that is missing or fails to parse is left out
                val cancellationDialog: CancellationDialog? =
                    if (cancellationDialogResult is Result2.Success) cancellationDialogResult.value else null
                val userAgent = json.optNullableString("user_agent")


                // A "vast" offer carries its VAST ad under "vast". Unknown types still parse, as a
                // plain BaseOffer with only the shared fields.
                var offer: Offer = when (type) {
                    "mraid" -> {
                        // Unlike catalog_frame_url, this URL has no default.
                        val preloadPlayerUrl = WebUtils.getValidUrl(
                            json,
                            "preload_player_url",
                            null,
                            validateUrls,
                            clientErrorController
                        )
                        // Falls back to the already resolved offerInitiationTimeout, so with
                        // neither key present both values are 8.
                        val preloadedMraidPageReadyTimeout = json.optInt("preloaded_mraid_page_ready_timeout", offerInitiationTimeout)
                        val baseOffer = BaseOffer(
                            id,
                            type,
                            catalogFrameUrl,
                            rewardToken,
                            shouldShowCloseButton,
                            offerInitiationTimeout,
                            allowedOrientation,
                            webviewTimeout,
                            cancellationDialog,
                            userAgent
                        )

                        MraidAd(baseOffer, preloadedMraidPageReadyTimeout, preloadPlayerUrl)
                    }
                    "web_traffic" -> {
                        val baseOffer = BaseOffer(id,
                            type,
                            catalogFrameUrl,
                            rewardToken,
                            shouldShowCloseButton,
                            offerInitiationTimeout,
                            allowedOrientation,
                            webviewTimeout,
                            cancellationDialog,
                            userAgent)
                        // Both skip flags read as false when absent.
                        val skipProscenium = json.optBoolean("skip_proscenium")
                        val skipThankYouScreen = json.optBoolean("skip_thank_you_screen")
                        // Header and footer come from optional objects, so a missing key passes
                        // null to their parsers.
                        val headerModel = SeltaNexHeader.fromJson(json.optJSONObject("web_traffic_header"))
                        val footer = FooterUIModel.parse(json.optJSONObject("footer"))
                        // A hidden footer takes the header's background color; the footer just
                        // parsed is changed before it is stored in the offer.
                        if (footer.hidden) {
                            footer.backgroundColor = headerModel.bgColor
                        }

                        SeltaNexOffer(baseOffer, skipProscenium, skipThankYouScreen, headerModel, footer)
                    }
                    "vast" -> VastOffer(
                        BaseOffer(id, type, catalogFrameUrl, rewardToken, shouldShowCloseButton, offerInitiationTimeout,
                            allowedOrientation, webviewTimeout, cancellationDialog, userAgent),
                        VastAd.parse(json.getJSONObject("vast"))
                    )
                    else -> {
                        BaseOffer(
                            id,
                            type,
                            catalogFrameUrl,
                            rewardToken,
                            shouldShowCloseButton,
                            offerInitiationTimeout,
                            allowedOrientation,
                            webviewTimeout,
                            cancellationDialog,
                            userAgent
                        )
                    }
                }

                return Result2.Success(offer)
            } catch (exception: RuntimeException) {
                DraraTixLog.e("Exception was thrown parsing Ad: ", exception)
                // An exception with a null message is reported by its class name instead.
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                    exception.message ?: exception.toString(),
                    2
                )
                return Result2.Failure("Runtime exception thrown while parsing ad", 0, exception)
            } catch (exception: JSONException) {
                // Reported the same way as the runtime case, with the same error type and code.
                DraraTixLog.e("Exception was thrown parsing Ad: ", exception)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                    exception.message!!,
                    2
                )
                return Result2.Failure("JSON Exception thrown while parsing ad", 0, exception)
            }
        }
    }
}
