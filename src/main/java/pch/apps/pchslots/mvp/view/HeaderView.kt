package pch.apps.pchslots.mvp.view

/**
 * View that receives header text, an accessibility prefix and the selected color as one call.
 */
interface HeaderView : View {

    fun initConfig(title: String, subtitle: String, accessibilityPrefix: String, selectedColor: String)
}
