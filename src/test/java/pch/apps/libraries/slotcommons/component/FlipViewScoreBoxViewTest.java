/*
 * Checks that the flip score box writes each ranked item's name and score into the name and score
 * views of its top_winner and bottom_winner faces. It also checks that layout attributes can hide
 * the score views and set their text colour.
 */
package pch.apps.libraries.slotcommons.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pch.apps.libraries.slotcommons.R;

@RunWith(RobolectricTestRunner.class)
public class FlipViewScoreBoxViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of one view found under one face of the box.
     */
    private static String shown(View box, int faceId, int textId) {
        return ((TextView) box.findViewById(faceId).findViewById(textId)).getText().toString();
    }

    @Test
    public void ranksTheItemsOnBothFacesAndDropsTheRankForASingleItem() {
        FlipViewScoreBoxView box = new FlipViewScoreBoxView(context, null);
        box.setData(Arrays.asList(new ScoreboardItem("Alice", "300"),
                new ScoreboardItem("Christopherandrew Lee", "250"),
                new ScoreboardItem("Carol", "100")));

        // Ranks count from 1, so the first item is prefixed "1. ".
        assertEquals("1. Alice", shown(box, R.id.top_winner, R.id.playerName));
        assertEquals("300", shown(box, R.id.top_winner, R.id.playerScore));
        // first names are cut to 15 characters
        assertEquals("2. Christopherandr Lee", shown(box, R.id.bottom_winner, R.id.playerName));

        // An empty list leaves the faces showing what they showed before.
        box.setData(Collections.emptyList());
        assertEquals("1. Alice", shown(box, R.id.top_winner, R.id.playerName));

        box.setData(Collections.singletonList(new ScoreboardItem("Dave", "50")));
        // With a single item there is no rank prefix.
        assertEquals("Dave", shown(box, R.id.top_winner, R.id.playerName));
    }

    @Test
    public void layoutHidesScoresAndColoursThem() {
        // showScoreValue false should hide the score views; "#ff00ff00" is opaque green.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showScoreValue, "false")
                .addAttribute(R.attr.scoreColor, "#ff00ff00")
                .build();
        FlipViewScoreBoxView box = new FlipViewScoreBoxView(context, attrs);

        TextView score = box.findViewById(R.id.top_winner).findViewById(R.id.playerScore);
        assertEquals(View.GONE, score.getVisibility());
        // Color.GREEN is the same opaque green, 0xff00ff00.
        assertEquals(Color.GREEN, score.getCurrentTextColor());
    }
}
