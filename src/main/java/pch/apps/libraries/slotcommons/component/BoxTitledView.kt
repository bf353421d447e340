/*
 * Builds a titled box widget. setupViews inflates a shared layout into this RelativeLayout, places
 * the subclass view from createContentView inside its content frame, then fills the title and
 * subtitle from XML attributes or from dimension defaults. No constructor here calls setupViews,
 * so subclasses must call it once their own fields are ready. All child lookups go through
 * getCachedView, which subclasses may override. The size and margin fields are shared state:
 * setupViews fills them, showTodaysOnlyLabel and setSubtitle read them, and onLayout sizes the
 * content frame once.
 */
package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import pch.apps.libraries.slotcommons.R

abstract class BoxTitledView : RelativeLayout {
    /**
     * Maps a view id to the view found for it and is created on the first getCachedView call.
     * Entries whose lookup returned null are searched again on each call.
     */
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Attribute set given at construction, kept so setupViews can read it later and pass it to
     * createContentView.
     */
    val attributes: AttributeSet?
    var layoutApplied = false
    /**
     * True after showTodaysOnlyLabel, and setSubtitle then uses subtitleTopMarginLabel instead of
     * subtitleTopMargin.
     */
    var todaysOnly = false
    var subtitleTopMargin = 0
    /**
     * Subtitle top margin while the label is shown; unlike subtitleTopMargin, no attribute
     * overrides it.
     */
    var subtitleTopMarginLabel = 0
    /**
     * Label image size and margins in pixels, applied by showTodaysOnlyLabel; setupViews fills
     * them from attributes or dimension defaults.
     */
    var todaysOnlyWidth = 0
    var todaysOnlyHeight = 0
    var todaysOnlyMarginLeft = 0
    var todaysOnlyMarginTop = 0

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    /**
     * Only this constructor stores the attributes; the two-argument one delegates here with a zero
     * default style.
     */
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyle: Int) : super(context, attrs, defStyle) {
        this.attributes = attrs
    }

    /**
     * Creates the content view from the given attribute set.
     */
    abstract fun createContentView(attrs: AttributeSet?): View?

    fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.slots_component_titled_box, this)
        val content = getCachedView(R.id.content) as FrameLayout?
        content!!.addView(createContentView(attributes))
        // Reset so the setSubtitle call below uses the plain margin, not the label margin.
        todaysOnly = false

        // setup default values
        var titleSize = resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_title)
        var subtitleSize = resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_subtitle)
        subtitleTopMargin = resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_header_margin)
        subtitleTopMarginLabel =
                resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_header_margin_label)
        var title: String? = ""
        var subtitle: String? = ""
        todaysOnlyWidth = resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_size)
        todaysOnlyHeight = resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_size)
        todaysOnlyMarginLeft =
                resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_margin_left)
        todaysOnlyMarginTop =
                resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_margin_top)
        if (attributes != null) {
            // Both default style arguments are 0, so only values on the element itself or its
            // style attribute are read; the TypedArray is recycled in finally even if a read
            // throws.
            val ta = context.obtainStyledAttributes(attributes, R.styleable.BoxTitledView, 0, 0)
            try {
                title = ta.getString(R.styleable.BoxTitledView_titleText)
                // A missing attribute yields null; turning it into an empty string makes setTitle
                // and setSubtitle hide the view.
                if (title == null) {
                    title = ""
                }
                subtitle = ta.getString(R.styleable.BoxTitledView_subtitleText)
                if (subtitle == null) {
                    subtitle = ""
                }
                titleSize = ta.getDimensionPixelSize(R.styleable.BoxTitledView_titleText_text_size, titleSize)
                subtitleSize = ta.getDimensionPixelSize(R.styleable.BoxTitledView_subtitleText_text_size, subtitleSize)
                subtitleTopMargin = ta.getDimensionPixelSize(R.styleable.BoxTitledView_top_margin_subtitle, subtitleTopMargin)
                // These label sizes are read only when attributes exist. Without attributes they
                // keep the default sizes set above.
                todaysOnlyWidth = ta.getDimensionPixelSize(
                    R.styleable.BoxTitledView_todays_only_width,
                    resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_size)
                )
                todaysOnlyHeight = ta.getDimensionPixelSize(
                    R.styleable.BoxTitledView_todays_only_height,
                    resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_size)
                )
                todaysOnlyMarginLeft = ta.getDimensionPixelSize(
                    R.styleable.BoxTitledView_todays_only_marginLeft,
                    resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_margin_left)
                )
                todaysOnlyMarginTop = ta.getDimensionPixelSize(
                    R.styleable.BoxTitledView_todays_only_marginTop,
                    resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_today_only_default_margin_top)
                )
            } finally {
                ta.recycle()
            }
        }
        // Sizes are raw pixels, so they are applied with COMPLEX_UNIT_PX rather than scaled units.
        setTitle(title)
        (getCachedView(R.id.tvTitle) as TextView?)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
        setSubtitle(subtitle)
        (getCachedView(R.id.tvSubtitle) as TextView?)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize.toFloat())
        // Lets children draw beyond this view's bounds.
        clipChildren = false
    }

    /**
     * Shows the label image, sized and placed from the todaysOnly fields, and gives the subtitle a
     * label background. The subtitle margin switches to subtitleTopMarginLabel only on the next
     * setSubtitle call, so call this first to get that margin.
     */
    fun showTodaysOnlyLabel() {
        todaysOnly = true
        (getCachedView(R.id.redLabelImg) as ImageView?)!!.visibility = View.VISIBLE
        val layoutParams = (getCachedView(R.id.redLabelImg) as ImageView?)!!
            .layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = todaysOnlyHeight
        layoutParams.width = todaysOnlyWidth
        // Right and bottom margins are set to 0.
        layoutParams.setMargins(todaysOnlyMarginLeft, todaysOnlyMarginTop, 0, 0)
        (getCachedView(R.id.redLabelImg) as ImageView?)!!.layoutParams = layoutParams
        (getCachedView(R.id.tvSubtitle) as TextView?)!!.setBackgroundResource(R.drawable.box_item_today_only_label_background)
        (getCachedView(R.id.redLabelImg) as ImageView?)!!.requestLayout()
    }

    /**
     * Runs after the parent pass and changes the frame params only once. Example: a height of
     * MATCH_PARENT (-1) or 200px is not WRAP_CONTENT (-2), so the content frame fills this view;
     * with WRAP_CONTENT the frame wraps its child.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed && !layoutApplied) {
            val contentLp = (getCachedView(R.id.content) as FrameLayout?)!!.layoutParams as RelativeLayout.LayoutParams
            val params = layoutParams
            // With no params yet, layoutApplied stays false and the next changed layout tries
            // again.
            if (params != null) {
                contentLp.height = if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
                (getCachedView(R.id.content) as FrameLayout?)!!.layoutParams = contentLp
                layoutApplied = true
            }
        }
    }

    /**
     * Empty or null text hides the subtitle and drops its top margin so no gap remains; otherwise
     * the margin depends on whether the label is shown.
     */
    fun setSubtitle(text: String?) {
        (getCachedView(R.id.tvSubtitle) as TextView?)!!.text = text
        val lp = (getCachedView(R.id.tvSubtitle) as TextView?)!!.layoutParams as MarginLayoutParams
        if (TextUtils.isEmpty(text)) {
            (getCachedView(R.id.tvSubtitle) as TextView?)!!.visibility = View.GONE
            lp.topMargin = 0
        } else {
            (getCachedView(R.id.tvSubtitle) as TextView?)!!.visibility = View.VISIBLE
            lp.topMargin = if (todaysOnly) subtitleTopMarginLabel else subtitleTopMargin
        }
        (getCachedView(R.id.tvSubtitle) as TextView?)!!.layoutParams = lp
    }

    /**
     * Empty or null text hides the title with GONE, so it takes no space.
     */
    fun setTitle(text: String?) {
        (getCachedView(R.id.tvTitle) as TextView?)!!.text = text
        if (TextUtils.isEmpty(text)) {
            (getCachedView(R.id.tvTitle) as TextView?)!!.visibility = View.GONE
        } else {
            (getCachedView(R.id.tvTitle) as TextView?)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the child with this id, keeping hits in viewCache; lookups only find views after
     * setupViews has inflated the layout.
     */
    open fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var rv = viewCache!![resId]
        if (rv == null) {
            rv = findViewById(resId)
            viewCache!![resId] = rv
        }
        return rv
    }
}
