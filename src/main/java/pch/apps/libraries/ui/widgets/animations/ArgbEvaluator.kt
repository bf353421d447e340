/*
 * Delegates to the platform singleton and casts its Object result back to Int. The class holds no
 * state, so the companion instance can be shared.
 */
package pch.apps.libraries.ui.widgets.animations

import android.animation.TypeEvaluator

/**
 * The platform's colour evaluator, typed for Int colour properties.
 */
class ArgbEvaluator : TypeEvaluator<Int> {
    override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int =
        android.animation.ArgbEvaluator.getInstance().evaluate(fraction, startValue, endValue) as Int

    companion object {
        val instance = ArgbEvaluator()
    }
}
