/*
 * Scrollable container for the token earner. It holds a target token image, a PopUpMessage and a
 * ProgressStatusView. updateTokenMax pushes a new target and current amount into the image, the
 * popup text and the status bar. onLayout fits the title once, and the first time the target image
 * has a width it makes the status bar redo its label and indicator layout. Clicks on the info
 * button go to an OnTouchInfoButtonListener built with this layout. Child views come from a lazily
 * built id cache.
 */
package pch.apps.libraries.slotcommons.component.token_earner

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.utils.Utility

class TokenEarnerLayout : ScrollView {
    interface PopUpListener {
        fun show()
        fun dismiss()
    }

    var listener: PopUpListener? = null
    var tokenEarnerEnabled: Boolean
    var isPopUpShown = false

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only ever set to true here, so each guarded onLayout step runs once per instance.
     */
    private var widthAdjusted: Boolean = false
    private var tokenMaxLaidOut: Boolean = false
    /**
     * SRC_ATOP draws the overlay color only over the image's opaque pixels, dimming it without
     * changing its shape.
     */
    private var overlayFilter: ColorFilter

    var targetAmount: Int = 0
    var currentAmount: Int = 0
    private var pendingLayout: Boolean = false


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        View.inflate(context, R.layout.component_token_earner_layout, this)
        pendingLayout = false
        tokenEarnerEnabled = true
        overlayFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.slots_component_token_earner_overlay), PorterDuff.Mode.SRC_ATOP)

        // With clipping off, children such as the scaled popup can draw past this view's bounds
        // and padding.
        clipChildren = false
        clipToPadding = false

        (findCachedView(R.id.infoButton) as ImageView).setOnClickListener(infoClickListener)

    }

    /**
     * Only 10000 and 100000 select a target image; any other amount leaves the current image in
     * place. The popup gets the price and the amount formatted by StringUtils.
     */
    fun updateTokenMax(amount: Int, currentAmount: Int, price: String) {
        if (amount == 10000) {
            (findCachedView(R.id.tokenMax) as ImageView).setImageResource(R.drawable.token_earner_amount_10k)
        } else if (amount == 100000) {
            (findCachedView(R.id.tokenMax) as ImageView).setImageResource(R.drawable.token_earner_amount_100k)
        }

        (findCachedView(R.id.popUpMessage) as PopUpMessage).setMessage(price,
                StringUtils.formatNumber(amount.toLong()))

        // Dim the max token image once the target has been reached
        if (currentAmount >= amount)
            (findCachedView(R.id.tokenMax) as ImageView).colorFilter = overlayFilter
        else
            (findCachedView(R.id.tokenMax) as ImageView).colorFilter = null

        // The status bar's max becomes this target, so its progress is counted in tokens.
        targetAmount = amount
        this.currentAmount = currentAmount

        val status = findCachedView(R.id.statusBar) as ProgressStatusView
        status.maxProgress = targetAmount
        // setProgress then clamps the current amount to the new max and requests layout again.
        // Example: target 10000 with current 12000 gives progress 10000, which shows the complete
        // label.
        status.indicatorLaidOut = false
        status.requestLayout()
        (findCachedView(R.id.statusBar) as ProgressStatusView).setProgress(this.currentAmount)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Shrinks the title to the view width minus the view_4dp margin, once.
        if (width > 0 && !widthAdjusted) {
            widthAdjusted = true
            val margin = resources.getDimensionPixelOffset(R.dimen.view_4dp)
            Utility.shrinkTextToFit(findCachedView(R.id.title) as TextView, width - margin)
        }

        // When the target image first has a width, both status-bar flags are cleared, so its next
        // onLayout redoes the label fit and the indicator position.
        if ((findCachedView(R.id.tokenMax) as ImageView).width > 0 && !tokenMaxLaidOut) {
            tokenMaxLaidOut = true
            val status = findCachedView(R.id.statusBar) as ProgressStatusView
            status.completeLabelLaidOut = false
            status.indicatorLaidOut = false
            status.requestLayout()
        }
    }

    /**
     * Kotlin runs property initializers before the secondary constructor body, so this is already
     * set when the constructor attaches it.
     */
    private val infoClickListener: View.OnClickListener = OnTouchInfoButtonListener(this)

    // Looks a child view up once and caches it by id
    private fun findCachedView(id: Int): View? {
        // The same lazy cache as the other views: an id that is not found stores null and is
        // searched again on the next call.
        if (viewCache == null)
            viewCache = HashMap()

        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
