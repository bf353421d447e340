/*
 * A linear layout that forwards its own touch events to a helper wrapping a separate image view,
 * so touching the layout drives the effect on that image. Touches are handled only normally until
 * setFlashyImageView is called, and while flashEnabled is false.
 */
package pch.apps.pchslots.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import pch.apps.pchslots.utils.FlashyHelper;

public class FlashyLinearLayout extends LinearLayoutCompat {

    public boolean flashEnabled = true;
    public FlashyHelper flashyHelper;

    public FlashyLinearLayout(Context context) {
        this(context, null);
    }

    public FlashyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashyLinearLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    /**
     * Each call replaces the helper with a new one for the given image, dropping the previous one.
     */
    public void setFlashyImageView(ImageView flashyImageView) {
        this.flashyHelper = new FlashyHelper(flashyImageView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flashyHelper != null && isFlashEnabled()) {
            flashyHelper.handleTouchEvent(this, event);
        }
        // The result is always the superclass's, so the helper never changes whether the touch is
        // consumed.
        return super.onTouchEvent(event);
    }
}
