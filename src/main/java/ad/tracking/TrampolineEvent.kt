/*
 * A sealed result with two cases: an error, whose message is not kept, or a ready viewing
 * configuration plus three strings.
 */
package ad.tracking

import app.ad.info.ViewingConfig

sealed class TrampolineEvent {
    class ErrorState(error: String) : TrampolineEvent()
    class ReadyState(
        val trampoline: ViewingConfig,
        val completionUrl: String,
        val sdkConfig: String,
        val impressions: String
    ) : TrampolineEvent()
}
