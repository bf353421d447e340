/*
 * Wraps a scroll view holding one text block with a top fade mask and a custom scroll bar whose
 * indicator can be dragged. The constructor inflates the layout, binds the child views through
 * ButterKnife, applies styled attributes, then wires three listeners: scroll-view touches, scroll
 * changes that move the indicator and toggle the mask, and indicator drags that scroll the
 * content. Scroll position and indicator position are mapped onto each other through two ranges:
 * content height minus viewport height, and bar height minus indicator height. clean() detaches
 * the scroll listener before clearing the bindings.
 */
package pch.apps.pchslots.ui.drop_down.vip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import pch.apps.pchslots.R;

public class FadeScrollView extends FrameLayout {
    @BindView(R.id.sv_more_scroll)
    public ScrollView mScroll;
    @BindView(R.id.text)
    public TextView mText;
    @BindView(R.id.sv_top_mask)
    public ImageView mTopMask;
    @BindView(R.id.v_scroll_indicator)
    public View mIndicator;
    @BindView(R.id.v_scroll_bar)
    public View mScrollBar;
    @BindView(R.id.fl_scroll_content)
    public View mScrollContent;

    /**
     * Returned by ButterKnife.bind in the constructor; clean() calls unbind on it, which nulls
     * every bound field and throws if repeated.
     */
    public Unbinder unbinder;

    public ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Guards the view tree observer registration so the listener is added at most once and removed
     * only if it was added.
     */
    public boolean listenerAttached;

    public FadeScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        inflate(getContext(), R.layout.view_fade_scroll, this);
        unbinder = ButterKnife.bind(this, this);

        // Defaults from resources; each is overridden only when the matching attribute is present.
        int fontSize = getResources().getDimensionPixelSize(R.dimen.vip_status_more_text_size);
        int textColor = ContextCompat.getColor(getContext(), R.color.white);
        int maskColor = ContextCompat.getColor(getContext(), R.color.vip_status_more_mask);
        String text = "";

        if (attrs != null) {
            // Attributes are read by position within the FadeScrollView styleable: 0 font size, 1
            // text color, 2 text, 3 mask color. The TypedArray is recycled in finally even if a
            // read throws.
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, pch.apps.pchslots.R.styleable.FadeScrollView);
            try {
                fontSize = styledAttributes.getDimensionPixelOffset(0, fontSize);
                textColor = styledAttributes.getColor(1, textColor);
                // getString takes no default, so an unset text attribute yields null here, while a
                // null attrs leaves the empty string.
                text = styledAttributes.getString(2);
                maskColor = styledAttributes.getColor(3, maskColor);
            } finally {
                styledAttributes.recycle();
            }
        }

        mText.setText(text);
        mText.setTextColor(textColor);
        // The size is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it
        // a second time.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // MULTIPLY tints the mask image by the configured color.
        mTopMask.setColorFilter(maskColor, PorterDuff.Mode.MULTIPLY);

        mScroll.setOnTouchListener(getScrollOnTouchListener());

        // Kept in a field so clean() removes the same instance that was added.
        scrollListener = getOnScrollChangeListener();
        if (true != listenerAttached) {
            listenerAttached = true;
            mScroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }

        mIndicator.setOnTouchListener(getIndicatorOnTouchListener());
    }

    private OnTouchListener getIndicatorOnTouchListener() {
        return new OnTouchListener() {
            // Gap between the indicator's top and the finger's raw Y at ACTION_DOWN, so the
            // indicator keeps its grab point while dragging instead of snapping its top to the
            // finger.
            float offset;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over the gesture, so dragging the indicator never
                // scrolls an enclosing container.
                getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        offset = mIndicator.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Clamps the new top to [0, maxY] and maps it linearly onto the scroll
                        // range. Example: bar 200 px and indicator 40 px give maxY 160; content
                        // 1000 px in a 300 px viewport gives a range of 700, so y = 80 scrolls to
                        // 80 * 700 / 160 = 350.
                        float y = event.getRawY() + offset;
                        if (y < 0f) y = 0f;
                        float maxY = mScrollBar.getHeight() - mIndicator.getHeight();
                        if (y > maxY) y = maxY;
                        mIndicator.setY(y);
                        y *= (mScrollContent.getHeight() - mScroll.getHeight());
                        y /= maxY;
                        mScroll.scrollTo(0, (int) y);
                        break;
                    // Up, cancel and other actions are not consumed.
                    default:
                        return false;
                }

                return true;
            }
        };
    }

    private ViewTreeObserver.OnScrollChangedListener getOnScrollChangeListener() {
        return () -> {
            // Guards against the bound fields having been cleared by unbind.
            if (mScroll != null) {
                // The mask shows whenever content is scrolled away from the top and hides only at
                // exactly zero; the visibility checks avoid redundant updates on each scroll tick.
                if (mScroll.getScrollY() != 0 && mTopMask.getVisibility() != View.VISIBLE) {
                    mTopMask.setVisibility(View.VISIBLE);
                } else if (mScroll.getScrollY() == 0 && mTopMask.getVisibility() == View.VISIBLE) {
                    mTopMask.setVisibility(View.INVISIBLE);
                }
                // Inverse of the drag mapping: scrollY 350 out of a 700 px range puts the
                // indicator at 0.5 * (200 - 40) = 80.
                int maxY = mScrollContent.getHeight() - mScroll.getHeight();
                float scrollPercent = (float) mScroll.getScrollY() / maxY;
                mIndicator.setY(scrollPercent * (mScrollBar.getHeight() - mIndicator.getHeight()));
                mIndicator.invalidate();
            }
        };
    }

    private OnTouchListener getScrollOnTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Claims the gesture from the parent and feeds each event straight to the scroll
                // view, always consuming it.
                getParent().requestDisallowInterceptTouchEvent(true);
                mScroll.onTouchEvent(event);
                return true;
            }
        };
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped until the scroll view has a height; after that the custom bar is shown only when
        // the content is taller than the viewport.
        if (mScroll.getHeight() > 0) {
            int scrollPosMult = mScrollContent.getHeight() - mScroll.getHeight();
            mScrollBar.setVisibility(scrollPosMult > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * Detaches the scroll listener and the view bindings when the owner's view goes away.
     */
    public void clean() {
        // The listener is removed before unbind because unbind nulls mScroll. A second call skips
        // the removal, but unbind then throws IllegalStateException.
        if (listenerAttached) {
            listenerAttached = false;
            mScroll.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        unbinder.unbind();
    }
}
