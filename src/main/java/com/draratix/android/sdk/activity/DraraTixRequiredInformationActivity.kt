/*
 * Asks the user for the information an offer requires and reports it back to the presentation.
 * onCreate builds one labelled input per required item, each tagged with the item's name. On
 * submit, inputs are found again by that tag, checked in order, and the first empty or
 * out-of-range answer stops the submit with a message. When every answer passes, they are sent as
 * one JSON object of strings and the screen finishes. Back cancels instead. The answered flag
 * makes sure that exactly one of these reaches the presentation. The date picker's state and
 * listener wrapping are reached through the static helpers in the companion.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import app.ad.info.NumberRequiredInfo
import app.ad.info.RequiredInfo
import app.ad.info.RequiredInfoDelegate
import app.ad.info.SingleSelectInfo
import app.ad.viewcontroller.ActiveSessionHolder
import app.ad.viewcontroller.DatePickerClickListener
import app.ad.viewcontroller.RequiredInformationClickListener
import app.ad.viewcontroller.RequiredInformationState
import com.draratix.android.R
import java.util.Calendar
import org.json.JSONObject

/**
 * Asks the user for the information an offer requires, one field per required item, and hands the
 * answers back to the presentation as a JSON object keyed by the items' names.
 */
class DraraTixRequiredInformationActivity : Activity() {
    /**
     * Built in onCreate from the parked module; it carries the result listener and the UI settings
     * used here.
     */
    private lateinit var state: RequiredInformationState
    private lateinit var form: LinearLayout
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * With current year Y, the picker first opens on 1 January of Y minus 18; the month is
     * zero-based.
     */
    private val selectedDate = SelectedDate(calendar.get(Calendar.YEAR) - 18, 0, 1)
    /**
     * Set by the first submit or cancel, so the presentation hears only one outcome.
     */
    private var answered = false

    /** The date picker on screen, if any. */
    var o: DatePickerDialog? = null

    /** The last complaint about the answers, shown to the user. */
    var lastError: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val module = ActiveSessionHolder.requiredInfoModule
        // With no session parked, there is nothing to ask, so the screen ends.
        if (module == null) {
            finish()
            return
        }
        state = RequiredInformationState(
            this, module.activityResultListener, module.imageCacheManager, module.platformData,
            module.preloadedVastData, module.uiComponents, module.requiredInformation
        )
        setContentView(R.layout.draratix_required_information)
        val userInfoForm = state.uiComponents.userInfoForm
        findViewById<TextView>(R.id.draratix_title)!!.apply {
            text = userInfoForm.title
            setTextSize(TypedValue.COMPLEX_UNIT_SP, userInfoForm.titleSize.toFloat())
        }
        form = findViewById(R.id.draratix_form_container)!!
        // Fields are added in the order of the required items, and submit checks them in that same
        // order.
        state.requiredInformation.forEach { addField(it) }
        findViewById<Button>(R.id.draratix_submit_button)!!
            .setOnClickListener(RequiredInformationClickListener(this, state.requiredInformation))
    }

    private fun addField(info: RequiredInfo) {
        // The title label goes in before its input; only inputs get the name tag, so labels are
        // never matched by findInput.
        form.addView(TextView(this).apply { text = info.title })
        val input: View = when (info) {
            is SingleSelectInfo -> RadioGroup(this).apply {
                info.values.forEach { option ->
                    addView(RadioButton(context).apply {
                        // A generated id makes checkedRadioButtonId name the chosen button.
                        id = View.generateViewId()
                        text = option.label
                        tag = option.value
                    })
                }
            }
            is NumberRequiredInfo -> EditText(this).apply {
                // A numeric keyboard only eases entry; submit checks the range itself.
                inputType = InputType.TYPE_CLASS_NUMBER
                hint = info.hint
            }
            is RequiredInfoDelegate -> EditText(this).apply {
                // Not focusable, so no keyboard opens; a tap opens the date picker through the
                // click listener.
                isFocusable = false
                hint = "yyyy-mm-dd"
                setOnClickListener(DatePickerClickListener(this@DraraTixRequiredInformationActivity, this, info))
            }
            else -> EditText(this)
        }
        // The tag is stored under a resource id key, so it does not clash with the radio buttons'
        // plain tags.
        input.setTag(R.id.draratix_form_container, info.name)
        form.addView(input)
    }

    /** Checks every answer; on success hands them back and closes. */
    internal fun submit(requiredInformation: List<RequiredInfo>) {
        val values = JSONObject()
        for (info in requiredInformation) {
            // A name with no input gives null here, which falls to the else branch below and
            // counts as unanswered.
            val input = findInput(info.name)
            val value = when (input) {
                is RadioGroup -> input.findViewById<RadioButton>(input.checkedRadioButtonId)?.tag as String?
                is EditText -> input.text.toString().trim()
                else -> null
            }
            // Text is trimmed first, so an answer of spaces only counts as empty.
            if (value.isNullOrEmpty()) {
                showError(input, "Please answer: ${info.title}")
                return
            }
            if (info is NumberRequiredInfo) {
                val number = value.toIntOrNull()
                // The bounds are inclusive. With min 18 and max 99, "17" and "abc" are rejected
                // and "18" is accepted.
                if (number == null || number < info.min || number > info.max) {
                    showError(input, info.invalidAnswerMsg)
                    return
                }
            }
            // Numbers are stored as strings, so every value in the JSON is a string.
            values.put(info.name, value)
        }
        // Set before reporting, so a back press during finish does not also cancel.
        answered = true
        state.activityResultListener.completeRequiredInfo(values.toString())
        finish()
    }

    private fun findInput(name: String): View? {
        // A linear scan that returns the first match, so if two items share a name, both are
        // checked against the first input.
        for (i in 0 until form.childCount) {
            val child = form.getChildAt(i)
            if (child.getTag(R.id.draratix_form_container) == name) return child
        }
        return null
    }

    private fun showError(input: View?, message: String) {
        lastError = message
        // Only text inputs can show an inline error; for radio groups the toast is the only sign.
        if (input is EditText) input.error = message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back cancels only when nothing has been reported yet, and it always ends the screen.
        if (!answered) {
            answered = true
            state.activityResultListener.cancelRequiredInfo()
        }
        finish()
    }

    override fun onDestroy() {
        // Dismissing the picker here keeps its window from outliving the activity.
        o?.dismiss()
        o = null
        super.onDestroy()
    }

    /** The date the picker shows: [a] year, [b] month (0-based), [c] day of month. */
    class SelectedDate(var a: Int, var b: Int, var c: Int)

    /** Passes a date on until [detach] is called. */
    class DetachableDateSetListener(private var delegate: DatePickerDialog.OnDateSetListener?) :
        DatePickerDialog.OnDateSetListener {
        /**
         * After detach, picked dates are dropped instead of reaching the activity.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            delegate?.onDateSet(view, year, month, dayOfMonth)
        }

        fun detach() {
            delegate = null
        }
    }

    /**
     * Static helpers through which the date picker and form listeners reach the activity's private
     * state.
     */
    companion object {
        /** The calendar the picked date is built in. */
        @JvmStatic
        fun a(activity: DraraTixRequiredInformationActivity): Calendar = activity.calendar

        /** Submits the answers to [requiredInformation]. */
        @JvmStatic
        fun a(activity: DraraTixRequiredInformationActivity, requiredInformation: List<RequiredInfo>, view: View) =
            activity.submit(requiredInformation)

        /** The date the picker opens on. */
        @JvmStatic
        fun b(activity: DraraTixRequiredInformationActivity): SelectedDate = activity.selectedDate

        /**
         * Wraps a date listener so the caller can later cut it off with detach.
         */
        @JvmStatic
        fun b(listener: DatePickerDialog.OnDateSetListener) = DetachableDateSetListener(listener)
    }
}
