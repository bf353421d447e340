/*
 * Checks the shared StringUtils and Utility singletons under Robolectric. It covers splitting with
 * a piece limit, thousands-grouped number formatting, first-name truncation with or without dots,
 * and the comparison of the day part of app ids. Each assertion calls a singleton directly, so the
 * tests set up no state.
 */
package pch.apps.libraries.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    private final StringUtils utils = StringUtils.INSTANCE;

    @Test
    public void splitKeepsTrailingEmptyPieceAndHonoursLimit() {
        // A trailing separator leaves an empty last piece, and limit 0 puts no cap on the count.
        // Limit 3 stops after two cuts, so "c d" stays whole.
        assertEquals(Arrays.asList("a", "b", ""), utils.split("a b ", " ", 0));
        assertEquals(Arrays.asList("a", "b", "c d"), utils.split("a b c d", " ", 3));
        assertEquals(Collections.singletonList("abc"), utils.split("abc", " ", -1));
        // An empty input gives an empty list rather than one empty piece.
        assertTrue(utils.split("", " ", 0).isEmpty());
    }

    @Test
    public void formatsNumbersAndTruncatesLongFirstNames() {
        assertEquals("1,234,567", utils.formatNumber(1234567L));
        // With limit 5 the first name "Jonathan" is cut to five characters. With the dots flag the
        // three dots fit inside those five ("Jon..."); without it five letters stay ("Jonat"). The
        // surname is never cut, and a first name of five or fewer, like "Ann", is kept.
        assertEquals("Jon... Smith", utils.truncateName("Jonathan Smith", 5, true));
        assertEquals("Jonat Smith", utils.truncateName("Jonathan Smith", 5, false));
        assertEquals("Jon...", utils.truncateName("Jonathan", 5, true));
        assertEquals("Ann Smithsonian", utils.truncateName("Ann Smithsonian", 5, true));
    }

    @Test
    public void appIdDaysDifferOnlyWhenTheDayPartsDiffer() {
        Utility utility = Utility.INSTANCE;
        // Only the day is compared. The 15th and 16th differ, hours 09 and 23 of one day do not,
        // and a null id counts as no change.
        assertTrue(utility.isDifferentAppIdDay("ABCD-2023041509", "ABCD-2023041609"));
        assertFalse(utility.isDifferentAppIdDay("ABCD-2023041509", "ABCD-2023041523"));
        assertFalse(utility.isDifferentAppIdDay(null, "ABCD-2023041509"));
        try {
            utility.isDifferentAppIdDay("ABCD-20230415", "ABCD-2023041509");
            fail();
        } catch (RuntimeException expected) {
            // the part after the dash must be YYYYMMDDHH
        }
    }
}
