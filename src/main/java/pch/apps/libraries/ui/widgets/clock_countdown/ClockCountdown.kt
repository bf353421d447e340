package pch.apps.libraries.ui.widgets.clock_countdown

import android.content.Context
import android.content.res.TypedArray
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import pch.apps.libraries.ui.R
import pch.apps.libraries.ui.common.TypefacedTextView
import timber.log.Timber

/**
 * ClockCountdown Widget
 *
 * Counts down from a millisecond value
 *
 */
class ClockCountdown : RelativeLayout {

    /**
     * Inner width used for all sizing measurements.  This can be set on load via the
     * `innerWidth` attribute, or explicitly modified at runtime.
     */
    var innerWidth = 0

    /**
     * Margin between the three labels. Generally reflects the margin between
     * the two colon separators
     */
    var innerMargin = 0

    /**
     * Color of the text labels above the time boxes
     */
    var labelColor = 0

    /**
     * Color of the numbers inside the time boxes
     */
    var numberColor = 0

    /**
     * Color of the background of the boxes themselves
     */
    var numberBoxColor = 0

    /**
     * Factor used to determine the overall height (relatively to the width)
     * of the time boxes.
     */
    var boxHeightFactor = 0f

    /**
     * Size of the labels above the time boxes, not including units
     */
    var labelFontSize = 0f

    /**
     * Size of the number in the time boxes, not including units
     */
    var numberFontSize = 0f

    /**
     * Size of the colon separator when enabled
     */
    var colonFontSize = 0f

    /**
     * Constant reference (one of `Typeface`) to font style for the three labels.
     */
    var labelFontStyle = 0

    /**
     * Typeface name to be applied to the three numbers.
     */
    var typefaceName: String = ""

    /**
     * Flag to show or hide the colon separators between the time values
     */
    var showColons = false

    /**
     * Text to show above the hours box, hidden automatically if hours are not shown.
     */
    var hoursLabel = ""

    /**
     * Text to show above the minutes box, always shown
     */
    var minutesLabel = ""

    /**
     * Text to show above the seconds box, always shown
     */
    var secondsLabel = ""

    /**
     * Configuration to show/hide all labels above the time boxes
     */
    var showLabels = false

    /**
     * Flag to show or hide the hours part of the time
     */
    var showHours = false

    /**
     * Shows minutes below ten without a leading zero,
     * e.g. `4` instead of `04`
     */
    var minutesSingleDigit = false

    // internal weights assigned on setup based on the showHours and minutesSingleDigit config
    var hoursWeight = 0
    var minutesWeight = 0
    var secondsWeight = 0

    /**
     * Reference to an external view holder that holds this view.  This is optionally
     * set on initialization and used as an identifying trace in the event a larger
     * hierarchy contains more than one clock countdown.
     *
     * Used for identification by the external listener directly via
     * `OnClockTimerListener.onParentHolderSet(holder)`
     */
    private var parentHolder: RecyclerView.ViewHolder? = null

    /**
     * The main countdown timer used by this view
     */
    var timer: CountDownTimer? = null

    /**
     * The optional listener to help signal clock events happening on this view.
     */
    var listener: OnClockTimerListener? = null

    /**
     * The optional collection of stateful notifications.
     *
     * These are checked on every tick of the timer, which happens once a second,
     * and are stored in seconds.
     */
    var notifications: MutableList<StatefulNotification> = ArrayList()

    /**
     * The tag used for logging just this widget
     */
    var logTag = "GENERIC_COUNT_DOWN"

    /**
     * Construct a ClockCountdown
     */
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes, 0) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.clock_countdown, this)
        // Measuring with unspecified specs gives the inflated layout's natural width, which
        // becomes the default innerWidth before any attribute is applied.
        view.measure(0, 0)
        innerWidth = view.measuredWidth
        innerMargin = resources.getDimensionPixelSize(R.dimen.view_2dp)

        labelColor = ContextCompat.getColor(context, R.color.black)
        numberColor = ContextCompat.getColor(context, R.color.white)
        numberBoxColor = ContextCompat.getColor(
            context,
            R.color.clock_countdown_box_bg_gray
        )
        boxHeightFactor = 1.0f
        // This is an offset, so the pixel value is truncated, unlike the number size, which keeps
        // its fraction.
        labelFontSize = resources.getDimensionPixelOffset(R.dimen.font_size_10sp)
            .toFloat()
        numberFontSize = resources.getDimension(R.dimen.font_size_22sp)
        labelFontStyle = context.resources.getInteger(R.integer.font_style_normal)

        typefaceName = context.getString(R.string.fonts_roboto_regular)

        showColons = false
        // By default colons share the number size; a later font_size_numbers attribute does not
        // change this default.
        colonFontSize = numberFontSize

        hoursLabel = context.getString(R.string.clock_countdown_hours)
        minutesLabel = context.getString(R.string.clock_countdown_minutes)
        secondsLabel = context.getString(R.string.clock_countdown_seconds)

        showLabels = true
        showHours = true
        minutesSingleDigit = false

        // Without attributes, neither width sizing nor styles are applied at construction;
        // setInnerWidth has to be called to apply them.
        attributes?.let {
            val attr: TypedArray = context.theme
                .obtainStyledAttributes(
                    attributes,
                    R.styleable.ClockCountdown,
                    0, 0
                )
            try {
                innerWidth = attr.getLayoutDimension(
                    R.styleable.ClockCountdown_innerWidth
                    , innerWidth
                )
                innerMargin = attr.getLayoutDimension(
                    R.styleable.ClockCountdown_innerMargin, innerMargin
                )

                labelColor = attr.getColor(
                    R.styleable.ClockCountdown_color_labels,
                    labelColor
                )
                numberColor = attr.getColor(
                    R.styleable.ClockCountdown_color_numbers,
                    numberColor
                )
                numberBoxColor = attr.getColor(
                    R.styleable.ClockCountdown_color_number_boxes,
                    numberBoxColor
                )
                boxHeightFactor = attr.getFloat(
                    R.styleable.ClockCountdown_box_height_factor,
                    boxHeightFactor
                )
                labelFontSize = attr.getDimension(
                    R.styleable.ClockCountdown_font_size_labels,
                    labelFontSize
                )
                numberFontSize = attr.getDimension(
                    R.styleable.ClockCountdown_font_size_numbers,
                    numberFontSize
                )
                colonFontSize = attr.getDimension(
                    R.styleable.ClockCountdown_font_size_colons,
                    colonFontSize
                )

                showColons = attr.getBoolean(
                    R.styleable.ClockCountdown_colons,
                    showColons
                )

                labelFontStyle = attr.getInt(
                    R.styleable.ClockCountdown_font_style_labels,
                    labelFontStyle
                )
                showLabels = attr.getBoolean(
                    R.styleable.ClockCountdown_show_labels,
                    showLabels
                )
                showHours = attr.getBoolean(
                    R.styleable.ClockCountdown_show_hours,
                    showHours
                )
                minutesSingleDigit = attr.getBoolean(
                    R.styleable.ClockCountdown_minutes_single_digit,
                    minutesSingleDigit
                )

                var attrText = attr.getString(R.styleable.ClockCountdown_hours_label)
                // An empty string in XML keeps the default text instead of clearing the label.
                if (attrText != null && attrText.isNotEmpty()) {
                    hoursLabel = attrText
                }
                attrText = attr.getString(R.styleable.ClockCountdown_minutes_label)
                if (attrText != null && attrText.isNotEmpty()) {
                    minutesLabel = attrText
                }
                attrText = attr.getString(R.styleable.ClockCountdown_seconds_label)
                if (attrText != null && attrText.isNotEmpty()) {
                    secondsLabel = attrText
                }

                attrText = attr.getString(R.styleable.ClockCountdown_typeface_name_numbers)
                if (attrText != null && attrText.isNotEmpty()) {
                    typefaceName = attrText
                }

                // Fonts are not recalculated from box height here, so the configured or attribute
                // font sizes stay in use.
                setupWidth(false);

                applyStyles()

            } finally {
                // The typed array is recycled even if reading a value throws.
                attr.recycle()
            }
        }
    }

    /**
     * Initial setup of the inner width using the numerous styleable and/or configurable attributes
     */
    private fun setupWidth(resetFontSizes: Boolean) {

        // A width of zero or less skips all sizing and keeps whatever the layout gave the boxes.
        if (innerWidth > 0) {
            // draw box size
            val adjWidth = if (showHours) {
                // Subtracting one margin per colon gap: with hours there are two gaps, without
                // hours one.
                innerWidth - (2 * innerMargin)
            } else {
                innerWidth - (1 * innerMargin)
            }
            // the base for the time box sizing is 1/3 or 1/2 of the width based on
            // the number of boxes to display
            val unitWidth = if (showHours) {
                // Integer division; for example innerWidth 310 with margin 5 gives adjWidth 300
                // and unitWidth 100.
                adjWidth / 3
            } else {
                adjWidth / 2
            }
            // With unitWidth 100 and factor 1.0 the boxes are 100 px high; when resetFontSizes is
            // set, labels become 45 px and numbers 80 px.
            val boxHeight = (unitWidth * boxHeightFactor).roundToInt()
            if (resetFontSizes) {
                labelFontSize = (boxHeight * 0.45f).roundToInt().toFloat()
                numberFontSize = (boxHeight * 0.8f).roundToInt().toFloat()
            }

            // sizing and margin setups
            hoursWeight = if (showHours) 2 else 0
            minutesWeight = if (minutesSingleDigit) 1 else 2
            secondsWeight = 2

            // The weights split the width in integer steps; with hours and two-digit minutes, 300
            // / 6 gives a step of 50, so each box is 100 px wide. The leftover from truncation is
            // not used.
            val unitStepWidth = adjWidth / (hoursWeight + minutesWeight + secondsWeight)

            // hours views
            sizeBox(
                hoursWeight * unitStepWidth,
                boxHeight,
                findViewById(R.id.rlHoursBox),
                findViewById<View>(R.id.llHours)!!
            )

            // minutes views
            sizeBox(
                minutesWeight * unitStepWidth,
                boxHeight,
                findViewById(R.id.rlMinutesBox),
                findViewById<View>(R.id.llMinutes)!!
            )

            // seconds views
            sizeBox(
                secondsWeight * unitStepWidth,
                boxHeight,
                findViewById(R.id.rlSecondsBox),
                findViewById<View>(R.id.llSeconds)!!
            )

            // sizing the hours field short-circuits when hours aren't shown
            if (showHours) {
                val hrsColonParams = findViewById<RelativeLayout>(R.id.hrsColonContainer)!!.layoutParams
                hrsColonParams.width = innerMargin
                hrsColonParams.height = boxHeight
                findViewById<RelativeLayout>(R.id.hrsColonContainer)!!.layoutParams = hrsColonParams
            } else {
                // Without hours, its colon gap is removed so that only the minutes colon separates
                // the boxes.
                findViewById<RelativeLayout>(R.id.hrsColonContainer)!!.visibility = View.GONE
            }

            val minsColonParams = findViewById<RelativeLayout>(R.id.minsColonContainer)!!.layoutParams
            // The colon container is as wide as the margin taken out of adjWidth, so the boxes and
            // the gaps add up to innerWidth.
            minsColonParams.width = innerMargin
            minsColonParams.height = boxHeight
            findViewById<RelativeLayout>(R.id.minsColonContainer)!!.layoutParams = minsColonParams

        }
    }

    /**
     * Splits the given amount of milliseconds into an array of amounts of hours, minutes and seconds.
     * The array has the following format:
     * Index 0: hours
     * Index 1: minutes
     * Index 2: seconds
     *
     *
     * When the amount of milliseconds is negative, this returns an empty array.
     *
     * @param time a time value in milliseconds
     * @return an array of 3 integers with the hours, minutes and seconds corresponding to the time
     */
    fun splitTimeMillis(time: Long): MutableList<Int> {
        val values: MutableList<Int> = ArrayList()
        // For a negative time the list stays empty, and showTime then leaves the views unchanged.
        if (time >= 0) {
            // Division truncates, so part of a second is dropped; for example 3723999 ms gives
            // 3723 seconds, which is 1 hour, 2 minutes and 3 seconds.
            var seconds = time / 1000L
            val hours = seconds / 3600
            val hoursRem = seconds - 3600 * hours
            val minutes = hoursRem / 60
            // This is the same as the remainder of the minutes; for 3723 seconds it is 3723 -
            // (3600 + 120) = 3.
            seconds = time / 1000L - (3600 * hours + 60 * minutes)
            // build the integer representations
            values.add(hours.toInt())
            values.add(minutes.toInt())
            values.add(seconds.toInt())
        }
        return values
    }

    /**
     * Sizes a give box with all three containers based on the width and height
     *
     * @param width  the final (proposed) width for the box container
     * @param height the final (proposed) height for the box container
     * @param outer  the view wrapping all three containers, only sized for height
     * @param inner  the view wrapping just the individual text label and number,
     * only sized for width
     */
    fun sizeBox(width: Int, height: Int, outer: View?, inner: View) {
        // A width of zero hides only the inner view; the outer box keeps its size, and outer is
        // not touched, so it may be null here.
        if (width != 0) {
            // adjust the linear layout width accordingly, so the text breathes
            // and is centered within the box width.
            val llLayoutParams = inner.layoutParams
            llLayoutParams.width = width
            inner.layoutParams = llLayoutParams

            // height is sized on the parent relative layout
            val rlLayoutParams: ViewGroup.LayoutParams = outer!!.getLayoutParams()
            rlLayoutParams.height = height
            outer!!.setLayoutParams(rlLayoutParams)
        } else {
            inner.visibility = View.GONE
        }
    }

    /**
     * Set the inner width.  The numbers, labels, colons and boxes are all dependent
     * on the internal width value.
     *
     * @param innerWidth     the new width to use
     * @param resetFontSizes should the font sizes be reset as well
     */
    fun setInnerWidth(innerWidth: Int, resetFontSizes: Boolean) {
        this.innerWidth = innerWidth
        setupWidth(resetFontSizes)
        // Styles are applied again after sizing because resetFontSizes may have changed the font
        // sizes.
        applyStyles()
        invalidate()
        requestLayout()
    }

    /**
     * Styles the number textviewed with an overrided colour and size.
     *
     * @param view  the text view to style
     * @param color the new colour applied to the value
     * @param size  the new font size applied to the value in pixels
     */
    fun styleNumberView(view: TypefacedTextView, color: Int, size: Float) {
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        // get rid of excessive padding on numbers
        view.includeFontPadding = false
        view.setTypeface(typefaceName)
    }

    /**
     * Applies all the configured styles to all the elements
     */
    fun applyStyles() {

        // Labels that are hidden are set to GONE and never made visible again by this method, so
        // turning showLabels back on later has no effect on them.
        if (showLabels) {
            // hours label
            if (showHours) {
                findViewById<TypefacedTextView>(R.id.tvHoursLabel)!!.text = hoursLabel
                findViewById<TypefacedTextView>(R.id.tvHoursLabel)!!.setTextColor(labelColor)
                findViewById<TypefacedTextView>(R.id.tvHoursLabel)!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    labelFontSize
                )
                // The current typeface is kept and only its style changes to labelFontStyle.
                findViewById<TypefacedTextView>(R.id.tvHoursLabel)!!.setTypeface(
                    findViewById<TypefacedTextView>(
                        R.id.tvHoursLabel
                    )!!.getTypeface(), labelFontStyle
                )
            }
            // minutes label
            findViewById<TypefacedTextView>(R.id.tvMinutesLabel)!!.text = minutesLabel
            findViewById<TypefacedTextView>(R.id.tvMinutesLabel)!!.setTextColor(labelColor)
            findViewById<TypefacedTextView>(R.id.tvMinutesLabel)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                labelFontSize
            )
            findViewById<TypefacedTextView>(R.id.tvMinutesLabel)!!.setTypeface(
                findViewById<TypefacedTextView>(
                    R.id.tvMinutesLabel
                )!!.getTypeface(), labelFontStyle
            )
            // seconds label
            findViewById<TypefacedTextView>(R.id.tvSecondsLabel)!!.text = secondsLabel
            findViewById<TypefacedTextView>(R.id.tvSecondsLabel)!!.setTextColor(labelColor)
            findViewById<TypefacedTextView>(R.id.tvSecondsLabel)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                labelFontSize
            )
            findViewById<TypefacedTextView>(R.id.tvSecondsLabel)!!.setTypeface(
                findViewById<TypefacedTextView>(
                    R.id.tvSecondsLabel
                )!!.getTypeface(), labelFontStyle
            )
        } else {
            findViewById<TextView>(R.id.tvHoursLabel)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tvMinutesLabel)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tvSecondsLabel)!!.visibility = View.GONE
        }

        // numbers
        if (showHours) {
            styleNumberView(findViewById<TypefacedTextView>(R.id.tvHours)!!, numberColor, numberFontSize)
        }
        styleNumberView(findViewById<TypefacedTextView>(R.id.tvMinutes)!!, numberColor, numberFontSize)
        styleNumberView(findViewById<TypefacedTextView>(R.id.tvSeconds)!!, numberColor, numberFontSize)

        // number boxes background colour
        if (showHours) {
            findViewById<RelativeLayout>(R.id.rlHoursBox)!!.setBackgroundColor(numberBoxColor)
        }
        findViewById<RelativeLayout>(R.id.rlMinutesBox)!!.setBackgroundColor(numberBoxColor)
        findViewById<RelativeLayout>(R.id.rlSecondsBox)!!.setBackgroundColor(numberBoxColor)


        // When colons are off, the colon text is left as it is in the layout and is not cleared.
        if (showColons) {
            // colons between the fields
            // hours colon only styled when hours are shown
            if (showHours) {
                findViewById<TypefacedTextView>(R.id.tvHrsColon)!!.text = ":"
                findViewById<TypefacedTextView>(R.id.tvHrsColon)!!.setTextColor(numberColor)
                findViewById<TypefacedTextView>(R.id.tvHrsColon)!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    colonFontSize
                )
                findViewById<TypefacedTextView>(R.id.tvHrsColon)!!.setTypeface(typefaceName)
                findViewById<TypefacedTextView>(R.id.tvHrsColon)!!.includeFontPadding = false
            }
            findViewById<TypefacedTextView>(R.id.tvMinsColon)!!.text = ":"
            findViewById<TypefacedTextView>(R.id.tvMinsColon)!!.setTextColor(numberColor)
            findViewById<TypefacedTextView>(R.id.tvMinsColon)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                colonFontSize
            )
            findViewById<TypefacedTextView>(R.id.tvMinsColon)!!.setTypeface(typefaceName)
            findViewById<TypefacedTextView>(R.id.tvMinsColon)!!.includeFontPadding = false
        }
    }

    /**
     * Signals to cancel the timer and the listener
     */
    fun cancelTimer() {
        if (timer != null) {
            timer?.cancel()
        }
        // The listener is cleared even if no timer existed, so it has to be set again by a new
        // configuration.
        listener = null
        Timber.tag(logTag).i("ClockCountdown timer canceled")
    }

    /**
     * Displays the specified number of hours, minutes and seconds on the
     * view by setting the text value of the appropriate views. the list of
     * numbers is expected to be in the following format:
     * [0] = hours, [1] = minutes, [2] = seconds
     *
     * @param timeArray the hours, minutes and seconds to show on the view
     */
    fun showTime(timeArray: MutableList<Int>) {
        // Any list that does not hold exactly three values is ignored, which covers the empty list
        // for negative times.
        if (timeArray.size == 3) {
            if (showHours) {
                // adding a '0' for single digits
                if (timeArray[0] <= 9) {
                    findViewById<TypefacedTextView>(R.id.tvHours)!!.text = "0" + timeArray[0]
                } else {
                    findViewById<TypefacedTextView>(R.id.tvHours)!!.text = timeArray[0].toString()
                }
            }
            // adding a '0' for single digits
            if (timeArray[1] <= 9 && !minutesSingleDigit) {
                findViewById<TypefacedTextView>(R.id.tvMinutes)!!.text = "0" + timeArray[1]
            } else {
                findViewById<TypefacedTextView>(R.id.tvMinutes)!!.text = timeArray[1].toString()
            }
            // adding a '0' for single digits
            if (timeArray[2] <= 9) {
                findViewById<TypefacedTextView>(R.id.tvSeconds)!!.text = "0" + timeArray[2]
            } else {
                findViewById<TypefacedTextView>(R.id.tvSeconds)!!.text = timeArray[2].toString()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping the timer when the view is detached keeps its callbacks from updating a view
        // that is off screen and from calling the listener.
        cancelTimer()
    }

    /**
     * Begins the timer and offers up callbacks for updating the interface and handling
     * the countdown's completion logic.  The notification list is also processed
     * internally here on every tick interval, building a list of notifications in this tick
     * that are then finally communicated to the external listener at the end of the tick cycle.
     *
     * @param clockCountDownConfiguration
     * The countdown duration in millis, the optional listener and the optional notification times
     */
    fun setConfiguration(clockCountDownConfiguration: ClockCountDownConfiguration) {
        val millisUntilFinished = clockCountDownConfiguration.millisUntilFinished
        val listener = clockCountDownConfiguration.listener
        val notificationList = clockCountDownConfiguration.notifications

        this.listener = listener

        if (listener != null) {
            // The holder passed here may be null if setParentHolder has not been called before the
            // configuration.
            listener.onParentHolderSet(parentHolder)
        }

        // we still want to use the notifications, just not countdowns from beyond the start date
        // we have to convert everything to seconds here as that is the tick interval used internally
        // to ensure precision
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
        // The list is rebuilt on each configuration, so fired states from an earlier configuration
        // never carry over.
        notifications = ArrayList<StatefulNotification>()
        notificationList?.forEach { seconds ->
            val seconds = seconds.toLong()
            // A notification later than the start of this countdown is stored as already fired, so
            // it is kept in the list but never reported; it only becomes active again after
            // onFinish resets every flag.
            if (seconds > totalSeconds) {
                notifications.add(StatefulNotification(seconds, true))
            } else {
                notifications.add(StatefulNotification(seconds, false))
            }
        }
        if (notifications.size > 1) {
            // latest notification times first
            Collections.sort(notifications, Comparator { first, second -> second.time.compareTo(first.time) })
        }
        // A zero or negative duration starts no timer and just shows zeros; the listener is still
        // stored and told the parent holder.
        if (millisUntilFinished > 0) {

            // Any running timer is cancelled before it is replaced, so two timers never drive the
            // same views at once.
            if (timer != null) {
                timer!!.cancel()
            }
            timer = object : CountDownTimer(millisUntilFinished, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    showTime(splitTimeMillis(millisUntilFinished))
                    // notifications check
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                    // Times are gathered first and reported after the loop, so the listener is
                    // called only once the flags for this tick are all set.
                    val eventNotifications: MutableList<Long> = ArrayList()
                    for (event in notifications) {
                        val time = event.time
                        // A notification fires on the first tick whose remaining whole seconds are
                        // at or below its time, so a time of 30 is reported when 30.x seconds
                        // remain, or later if a tick was skipped.
                        if (time < seconds) {
                            // can exit out here since we know they are descending
                            break
                        }
                        // The fired flag keeps a notification from being reported again on each
                        // later tick while it stays at or above the remaining seconds.
                        if (!event.fired) {
                            eventNotifications.add(time)
                            event.fired = true
                        }
                    }
                    // The listener is read from the view on every tick, so after cancelTimer
                    // clears it no more notifications are delivered, even if a tick is already
                    // queued.
                    if (this@ClockCountdown.listener != null && eventNotifications.isNotEmpty()) {
                        for (secs in eventNotifications) {
                            Timber.tag(logTag).d("Timer Notification Triggered for time: $secs")
                            this@ClockCountdown.listener?.onNotification(secs)
                        }
                    }
                }

                override fun onFinish() {
                    showTime(splitTimeMillis(0))
                    // re-init all the notifications
                    for (event in notifications) {
                        event.fired = false
                    }
                    this@ClockCountdown.listener?.onTimerFinished()
                }
            }
            timer!!.start()
        } else {
            // Because no timer runs here, onTimerFinished is never called for a non-positive
            // duration.
            showTime(splitTimeMillis(0))
        }
    }

    fun setParentHolder(parentHolder: RecyclerView.ViewHolder) {
        this.parentHolder = parentHolder
    }

    fun setNumbersColor(color: Int) {
        findViewById<TypefacedTextView>(R.id.tvHours)!!.setTextColor(color)
        findViewById<TypefacedTextView>(R.id.tvMinutes)!!.setTextColor(color)
        findViewById<TypefacedTextView>(R.id.tvSeconds)!!.setTextColor(color)
        // Colons are recoloured too, even when they are hidden or empty.
        findViewById<TypefacedTextView>(R.id.tvHrsColon)!!.setTextColor(color)
        findViewById<TypefacedTextView>(R.id.tvMinsColon)!!.setTextColor(color)
    }

    /**
     * Represents a stateful notification from a collection of countdown notifications
     */
    class StatefulNotification internal constructor(val time: Long, // notification time in seconds
                                                    var fired: Boolean // has this notification been fired yet or not
    )

    /**
     * This interface provides a set of callback methods for interesting events that happen
     * with a ClockCountdown view/widget.
     */
    interface OnClockTimerListener {
        /**
         * Used to signal a passed notification in seconds
         */
        fun onNotification(secs: Long)

        /**
         * Used to signal that the timer has finished/flipped to 0
         */
        fun onTimerFinished()

        /**
         * Used to set the parent view holder, which can be used for identification
         * or a means of jumping straight into the interface.  This is called when a
         * configuration is applied; the holder is set through `setParentHolder(holder)`.
         *
         */
        fun onParentHolderSet(holder: RecyclerView.ViewHolder?)
    }
}
