package pch.apps.pchslots.ui.common

import android.content.Context
import android.util.AttributeSet
import pch.apps.libraries.ui.common.RadiationView

/**
 * Radiation glow laid out behind a fixed anchor (the tournament seal) in the layer's layout.
 */
class AnchoredRadiationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadiationView(context, attrs)
