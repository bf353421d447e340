/*
 * An image view that builds a helper around itself and passes each touch event to it before the
 * normal handling, leaving the returned result to the superclass.
 */
package pch.apps.pchslots.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import pch.apps.pchslots.utils.FlashyHelper;

public class FlashyImageView extends AppCompatImageView {

    public FlashyHelper helper;

    public FlashyImageView(Context context) {
        this(context, null);
    }

    public FlashyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The helper is created during construction, so onTouchEvent never finds it null.
        this.helper = new FlashyHelper(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        helper.handleTouchEvent(this, event);
        return super.onTouchEvent(event);
    }
}
