/*
 * Carries one sweepstake's content name, image URL and colour strings; the colour fields default
 * to a single space.
 */
package pch.apps.pchslots.mvp.model.use_cases.sweep.model

data class Sweepstake(
    val contentPathName: String = "",
    val imageUrl: String = "",
    val gradientStart: String = " ",
    val gradientEnd: String = " ",
    val buttonTextColor: String = " ",
    val buttonBorderColor: String = " "
)
