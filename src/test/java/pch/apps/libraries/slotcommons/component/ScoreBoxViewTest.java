/*
 * Builds a ScoreBoxView and checks its score, title and subtitle views. The score text is the
 * first child of the content group; it shows the layout's score and is then replaced by setScore.
 * The subtitle's visibility and top margin depend on its text and on whether the today's-only
 * label was shown first.
 */
package pch.apps.libraries.slotcommons.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.slotcommons.R;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoxViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static TextView scoreText(ScoreBoxView box) {
        // The score view is reached by position, as child 0 of the content group.
        return (TextView) ((ViewGroup) box.findViewById(R.id.content)).getChildAt(0);
    }

    @Test
    public void showsLayoutScoreThenEachNewScore() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleText, "Your Score")
                .addAttribute(R.attr.score, "1,250")
                .build();
        ScoreBoxView box = new ScoreBoxView(context, attrs);

        assertEquals("1,250", scoreText(box).getText().toString());
        assertEquals(View.VISIBLE, box.findViewById(R.id.tvTitle).getVisibility());
        // no subtitle in the layout: hidden
        assertEquals(View.GONE, box.findViewById(R.id.tvSubtitle).getVisibility());

        box.setScore("2,000");
        assertEquals("2,000", scoreText(box).getText().toString());
        box.setScore(null);
        // A null score shows as an empty string, not "null".
        assertEquals("", scoreText(box).getText().toString());
    }

    @Test
    public void todaysOnlyLabelMovesTheNextSubtitleToTheLabelMargin() {
        ScoreBoxView box = new ScoreBoxView(context, null);
        TextView subtitle = box.findViewById(R.id.tvSubtitle);

        box.setSubtitle("Round 3");
        // With no label shown, a subtitle gets the plain header margin.
        assertEquals(context.getResources().getDimensionPixelSize(
                R.dimen.slot_machine_component_box_titled_view_header_margin), topMargin(subtitle));

        box.showTodaysOnlyLabel();
        // Showing the label changes the margin that the next subtitle gets.
        assertEquals(View.VISIBLE, box.findViewById(R.id.redLabelImg).getVisibility());
        box.setSubtitle("Today only");
        assertEquals(context.getResources().getDimensionPixelSize(
                R.dimen.slot_machine_component_box_titled_view_header_margin_label), topMargin(subtitle));

        // An empty subtitle hides the view and sets its top margin to 0, whatever margin it had
        // before.
        box.setSubtitle("");
        assertEquals(View.GONE, subtitle.getVisibility());
        assertEquals(0, topMargin(subtitle));
    }

    private static int topMargin(View view) {
        // The cast throws ClassCastException if the parent gives the view layout params without
        // margins.
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }
}
