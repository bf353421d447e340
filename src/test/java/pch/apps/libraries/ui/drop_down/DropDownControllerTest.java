/*
 * Checks how the drop-down controller sets up a scroll view whose only child must be a vertical
 * LinearLayout. The controller adds a fake bottom view to that child and sizes it to the scroll
 * view during layout. It calls the layout listener once that layout is in place. It also builds
 * animators that scroll to the top or back to the fake bottom. While scrolling by hand, it reports
 * how far toward the fake bottom the content has moved.
 */
package pch.apps.libraries.ui.drop_down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The controller's setup members are internal (Kotlin module "main"), hence their JVM names.
 */
@RunWith(RobolectricTestRunner.class)
public class DropDownControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readyOnceFakeBottomFillsTheViewThenOpensToTopAndClosesToFakeBottom() {
        ObservableScrollView scroll = new ObservableScrollView(context, null);
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        // The real content is 300 px tall, so the fake bottom view starts at y = 300.
        main.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        scroll.addView(main);

        DropDownController controller = new DropDownController(context);
        // A one-element array lets the lambda change the count.
        final int[] ready = {0};
        controller.setLayoutListener(() -> ready[0]++);
        final List<Float> scrolls = new ArrayList<>();
        controller.setManualScrollListener(distance -> {
            scrolls.add(distance);
            // Returning false refuses more scrolling, and the move event below is swallowed.
            return false;
        });
        controller.init$main(scroll, false);

        // Setting the scroll view as an activity's content triggers the layout passes that size
        // the fake bottom view.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(scroll);
        shadowOf(Looper.getMainLooper()).idle();
        // a layout pass sized the fake bottom view to the scroll view, the next one passed the check
        assertTrue(scroll.getHeight() > 300);
        assertEquals(scroll.getHeight(), controller.getFakeBottomView().getHeight());
        assertEquals(1, ready[0]);
        assertEquals(View.VISIBLE, scroll.getVisibility());

        ValueAnimator open = (ValueAnimator) controller.createScrollAnimator$main(600, 0, true);
        open.setCurrentPlayTime(600);
        // At play time 600 the opening animator has reached 0, the top of the scroll view.
        assertEquals(0, open.getAnimatedValue());
        ValueAnimator close = (ValueAnimator) controller.createScrollAnimator$main(600, 0, false);
        close.setCurrentPlayTime(600);
        // The closing animator reaches 300, where the fake bottom view begins.
        assertEquals(300, close.getAnimatedValue());

        // a hand scroll half way to the fake bottom view is reported as 0.5, and swallowed
        // once the listener refuses more scrolling
        scroll.scrollTo(0, 150);
        long now = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10f, 10f, 0);
        assertTrue(scroll.dispatchTouchEvent(move));
        assertEquals(0.5f, scrolls.get(0), 0.001f);
    }

    @Test
    public void requiresAVerticalLinearLayoutAsChild() {
        ObservableScrollView scroll = new ObservableScrollView(context, null);
        // A FrameLayout child makes init throw IllegalArgumentException.
        scroll.addView(new FrameLayout(context));
        try {
            new DropDownController(context).init$main(scroll, false);
            fail();
        } catch (IllegalArgumentException expected) {
            // the controller cannot add its fake bottom view to anything else
        }
    }
}
