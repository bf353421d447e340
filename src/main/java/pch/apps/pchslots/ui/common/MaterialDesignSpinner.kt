/*
 * Compound view wrapping a Spinner with a floating hint label and a framed container. The
 * constructor inflates layout_spinner and sets the hint text from the first styled attribute.
 * setup attaches a SpinnerAdapter and a selection listener. On the first non-zero choice, that
 * listener darkens the row text, scales and slides the hint once, and switches the frame to its
 * inactive look. getSelectedItemCode reads the SpinnerItem at the current position.
 */
package pch.apps.pchslots.ui.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.SpinnerItem
import pch.apps.pchslots.ui.authentication.SpinnerAdapter

class MaterialDesignSpinner(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {
    /**
     * Assigned only when the view is built with attributes. Reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hint: CharSequence

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_spinner, this, true)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialDesignSpinner, 0, 0)
            // Index 0 is the first attribute of the MaterialDesignSpinner styleable. When it is
            // absent, the empty string resource is used.
            hint = resources.getText(typedArray.getResourceId(0, R.string.empty))
            val hintView: TextView = findViewById(R.id.tvHint)!!
            hintView.text = hint
            // The TypedArray goes back to the pool once read, as the styled-attributes API
            // requires.
            typedArray.recycle()
        }
    }

    /**
     * The active state uses the active background with a darker hint colour. The inactive state
     * uses the plain background with light grey.
     */
    fun setHintActive(active: Boolean) {
        if (active) {
            val spinnerContainer: LinearLayout = findViewById(R.id.spinnerContainer)!!
            spinnerContainer.background = ContextCompat.getDrawable(context, R.drawable.bg_input_text_active)
            val hintView: TextView = findViewById(R.id.tvHint)!!
            hintView.setTextColor(ContextCompat.getColor(context, R.color.background_semi_dark))
        } else {
            val spinnerContainer: LinearLayout = findViewById(R.id.spinnerContainer)!!
            spinnerContainer.background = ContextCompat.getDrawable(context, R.drawable.bg_input_text)
            val hintView: TextView = findViewById(R.id.tvHint)!!
            hintView.setTextColor(ContextCompat.getColor(context, R.color.lightGrey))
        }
    }

    fun getSelectedItemCode(): String {
        val spinner: Spinner = findViewById(R.id.inputSpinner)!!
        // The cast expects SpinnerItem entries as supplied by setup, so this must be called after
        // setup.
        val selected = spinner.getItemAtPosition(spinner.selectedItemPosition) as SpinnerItem
        return selected.code
    }

    fun getSelectedPosition(): Int {
        val spinner: Spinner = findViewById(R.id.inputSpinner)!!
        return spinner.selectedItemPosition
    }

    fun setup(valuesList: List<SpinnerItem>) {
        val adapter = SpinnerAdapter(context, valuesList)
        val spinner: Spinner = findViewById(R.id.inputSpinner)!!
        spinner.adapter = adapter
        // Captured by the listener so the hint animation plays once per setup call, however many
        // items are picked.
        var animated = false
        val inputSpinner: Spinner = findViewById(R.id.inputSpinner)!!
        inputSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is skipped, so the spinner's initial automatic selection of the first
                // entry leaves the hint in place.
                if (position != 0) {
                    val selectedItem = view!!.findViewById<TextView>(R.id.tvItem)
                    selectedItem?.setTextColor(Color.BLACK)
                    if (!animated) {
                        // Slides the hint down by the font_dynamic_title_small dimension; for
                        // example, a 16px value moves it 16px.
                        val translateAnimation = TranslateAnimation(
                                0f,
                                0f,
                                0f,
                                resources.getDimension(R.dimen.font_dynamic_title_small)
                        )
                        val scaleAnimation = ScaleAnimation(
                                1f,
                                0.9f,
                                0f,
                                0.9f
                        )
                        val animationSet = AnimationSet(true)
                        animationSet.addAnimation(scaleAnimation)
                        animationSet.addAnimation(translateAnimation)
                        // fillAfter keeps the hint at its final scaled, moved position after the
                        // 100 ms run instead of snapping back.
                        animationSet.fillAfter = true
                        animationSet.duration = 100L
                        val textHint: TextView = findViewById(R.id.tvHint)!!
                        textHint.startAnimation(animationSet)
                        animated = true
                        // Once a value is chosen, the frame returns to the inactive look.
                        setHintActive(false)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}
