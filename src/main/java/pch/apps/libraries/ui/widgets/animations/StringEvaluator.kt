/*
 * Never blends text: any fraction under 1, even 0.99, yields the start string, and only 1 or more
 * gives the end.
 */
package pch.apps.libraries.ui.widgets.animations

import android.animation.TypeEvaluator

/**
 * Steps through text values: the start value shows until the step is complete.
 */
class StringEvaluator : TypeEvaluator<String> {
    override fun evaluate(fraction: Float, startValue: String, endValue: String): String =
        if (fraction < 1f) startValue else endValue

    companion object {
        val instance = StringEvaluator()
    }
}
