package pch.apps.pchslots.mvp.view

/**
 * View that receives the header's legal links (a null one stays as it was) in one call.
 */
interface HeaderView : View {

    fun initConfig(termsOfUseUrl: String?, privacyPolicyUrl: String?, adPreferenceUrl: String?, doNotSellInfoUrl: String?)
}
