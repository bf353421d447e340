/*
 * Calls a web page can make into the SDK: measurement session start and end, page readiness,
 * closability, dialogs, payouts, completion, closing, recovery parameters and web traffic offers,
 * mostly with JSON strings.
 */
package app.jsinterface

/**
 * What an offer's page can call on the SDK, exposed to it as "AndroidOfferViewerJavascriptInterface".
 */
interface AppJsInterface {
    fun startOMSession(sessionData: String)
    fun pageReady()
    fun setClosable(closable: Boolean)
    fun endOMSession()
    fun presentDialog(presentDialogJsonString: String)
    fun payoutComplete()
    fun setTrampoline(trampoline: String)
    fun abort(context: String)
    fun closeAd()
    fun adDidComplete()
    fun setRecoveryPostParameters(params: String)
    fun startSeltanex(seltaNexJsonString: String)
}
