/*
 * Shows a sweepstake offer as a dialog whose background gradient, image, button tint and button
 * text color all come from the passed Sweepstake. The win button and the decline label both
 * dismiss the dialog first and then pass the sweepstake's contentPathName to their callback. The
 * dismissAction set at construction passes the same id to the decline callback.
 */
package pch.apps.pchslots.ui.slot_machine.popup

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.utils.ktx.underline

class SweepsPopUp(
    context: Context,
    sweepsPopUpBundle: Sweepstake,
    private val onWinItClick: (id: String) -> Unit,
    private val onNoThanksClick: (id: String) -> Unit
) : GenericDialog(context) {
    private val sweepstake = sweepsPopUpBundle
    init {
        // dismissAction belongs to GenericDialog; setting it here links it to the decline callback
        // with the same id the decline label sends.
        dismissAction = {
            onNoThanksClick.invoke(sweepsPopUpBundle.contentPathName)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.sweepstake_pop_up
    }

    override fun getWidthRatio(): Float {
        return 0.6f
    }

    override fun getHeightRatio(): Float {
        return 0.9f
    }

    override fun onViewCreated(view: View) {

        // Color.parseColor throws IllegalArgumentException for any string it cannot parse, so
        // every color field of the sweepstake must be a valid color string.
        view.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.parseColor(sweepstake.gradientStart),
                Color.parseColor(sweepstake.gradientEnd)
            )
        )

        // NO_CACHE makes Picasso neither read this image from nor write it to its memory cache.
        Picasso.get()
            .load(sweepstake.imageUrl)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(view.findViewById<ImageView>(R.id.ivSweep))

        val buttonDrawable = ResourcesCompat.getDrawable(context.resources,
            R.drawable.sweepstake_button, null)
        // SRC_ATOP paints the border color only over the drawable's non-transparent pixels, so the
        // button keeps its shape. Because of the safe call, the color is not parsed when the
        // drawable is null.
        buttonDrawable?.setColorFilter(Color.parseColor(sweepstake.buttonBorderColor), PorterDuff.Mode.SRC_ATOP);
        view.findViewById<AnimatedButton>(R.id.btnWinIt)!!.background = buttonDrawable
        view.findViewById<AnimatedButton>(R.id.btnWinIt)!!.setTextColor(Color.parseColor(sweepstake.buttonTextColor))
        view.findViewById<AnimatedButton>(R.id.btnWinIt)!!.setOnClickListener {
            dialog.dismiss()
            onWinItClick.invoke(sweepstake.contentPathName)
        }

        view.findViewById<TextView>(R.id.lblNoThanks)!!.underline()
        view.findViewById<TextView>(R.id.lblNoThanks)!!.setOnClickListener {
            dialog.dismiss()
            onNoThanksClick.invoke(sweepstake.contentPathName)
        }
    }


}
