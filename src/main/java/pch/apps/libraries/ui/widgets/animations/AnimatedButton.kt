package pch.apps.libraries.ui.widgets.animations

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatButton
import pch.apps.libraries.ui.R

/**
 * This class extends the AppCompatButton and provides a means of animating the changing of scale when
 * the button is pressed. The size values the button should scale to and from when pressed/released
 * can be defined through XML attributes.
 */
class AnimatedButton : AppCompatButton {
    /**
     * Property used to define the Animation for the press (tap down) event.
     */
    private lateinit var press: Animation

    /**
     * Property used to define the Animation for the release (tap up, tap cancel) event.
     */
    private lateinit var release: Animation

    /**
     * Constructor with programmatic creation, required by Android
     *
     * @param context  Context in which button was created
     */
    constructor (context: Context) : super(context) {
        // Without attributes, the defaults in init apply and no typeface is set.
        this.init(null)
    }

    /**
     * Constructor with inflation from XML, required by Android
     *
     * @param context  Context in which button was created
     * @param attrs Attributes from the XML file
     */
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.init(attrs)
    }

    /**
     * Constructor with inflation from XML, required by Android
     *
     * @param context  Context in which button was created
     * @param attrs Attributes from the XML file
     * @param defStyle Default style for the button
     */
    constructor (context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.init(attrs)
    }

    /**
     * Required method to do initialization of the button, called by the constructors.
     *
     * @param attrs Attributes from XML code, or null if created programmatically
     */
    private fun init(attrs: AttributeSet?) {
        // Define values used to set the size of the button and for animation
        var originalScaleFactor = 0.8f
        var pressScaleFactor = 1.2f

        var typeface: String? = null

        // Only inflated buttons have attributes to read.
        if (attrs != null) {
            // Obtain the styled attributes
            val typefaceAttributes = context.obtainStyledAttributes(attrs, R.styleable.UITypefacedTextView, 0, 0)
            val buttonAttributes = context.obtainStyledAttributes(attrs, R.styleable.AnimatedButton, 0, 0)

            // Both TypedArrays must be recycled even if reading one attribute fails, hence the
            // finally block.
            try {
                // Gather the typeface property
                typeface = typefaceAttributes.getString(R.styleable.UITypefacedTextView_typeface_name)

                // Grab the scale factors for setting and animation
                originalScaleFactor = buttonAttributes.getFloat(R.styleable.AnimatedButton_originalScaleFactor, originalScaleFactor)
                pressScaleFactor = buttonAttributes.getFloat(R.styleable.AnimatedButton_pressScaleFactor, pressScaleFactor)
            } finally {
                typefaceAttributes.recycle()
                buttonAttributes.recycle()
            }
        }

        // Set the font
        this.setTypefaceName(typeface)

        // Set the initial scale
        this.scaleX = originalScaleFactor
        this.scaleY = originalScaleFactor

        // Gather the press and release animations
        this.press = AnimationFactory.createPressAnimation(pressScaleFactor)
        // The release listener is bound to this button, so it clears this view's animation when
        // the release ends.
        this.release = AnimationFactory.createReleaseAnimation(this, pressScaleFactor)
    }

    /**
     * Overridden onTouchEvent method, will allow us to handle when an animation
     * should be processed and start the press or release animation.
     *
     * @param event  Input event being delivered from Android code
     * @return Result of the super implementation
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only perform button animations if the button should react to touches, otherwise
        // let the super handle the event and ignore it.
        if (this.isEnabled) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Start the press animation
                    this.startAnimation(press)
                }
                // Cancel is handled like up, so a gesture that leaves the button still shrinks it
                // back.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Start the release animation
                    this.startAnimation(release)
                }
            }
        }
        // Super will handle the event either by absorbing it, or chaining
        return super.onTouchEvent(event)
    }

    /**
     * Replaces the animation played on the press event.
     *
     * @param press  Animation to play when the button is pressed
     */
    fun setPressAnimation(press: Animation) {
        // This replacement is played on the next press only; init has already set a default, so
        // the property is never uninitialized.
        this.press = press
    }

    /**
     * Replaces the animation played on the release event.
     *
     * @param release  Animation to play when the button is released
     */
    fun setReleaseAnimation(release: Animation) {
        // A replacement release animation does not get the clearing listener unless the caller
        // adds one, so a fillAfter transform would remain on the view.
        this.release = release
    }

    /**
     * Method that will set the selected typeface within the Assets folder
     * to the button.
     *
     * @param typefaceName  String value designating the name of the resource file
     */
    fun setTypefaceName(typefaceName: String?) {
        // Null or empty names leave the current typeface unchanged.
        if (!TextUtils.isEmpty(typefaceName)) {
            val assets = context.assets
            // The name is a path inside the app's assets folder.
            val typeface = Typeface.createFromAsset(assets, typefaceName)

            this.setTypeface(typeface)
        }
    }
}
