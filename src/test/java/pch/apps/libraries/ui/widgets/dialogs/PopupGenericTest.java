/*
 * Exercises PopupGeneric in its one-button and two-button forms under Robolectric. A Kotlin lambda
 * listener appends each reported command to commands. show() attaches that listener before
 * showing, so every click or back key after it is recorded in order. The tests check which layout
 * sections each constructor makes visible and which command each button, the close button and the
 * back key report.
 */
package pch.apps.libraries.ui.widgets.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.libraries.ui.R;

@RunWith(RobolectricTestRunner.class)
public class PopupGenericTest {

    private Activity activity;
    private final List<Integer> commands = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private PopupGeneric show(PopupGeneric popup) {
        // A Kotlin function type called from Java must return Unit.INSTANCE rather than nothing.
        popup.setListener(command -> {
            commands.add(command);
            return Unit.INSTANCE;
        });
        popup.show();
        return popup;
    }

    @Test
    public void singleButtonPopupReportsButtonCloseAndBack() {
        // The four-argument form (title, body, one label) picks the single-button layout and hides
        // the second sub-text line.
        PopupGeneric popup = show(new PopupGeneric(activity, "Title", "Body", "OK"));

        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_single).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.ll_double).getVisibility());
        assertEquals("OK", popup.getButton1().getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.txt_main_sub_2).getVisibility());

        popup.getButton1().performClick();
        popup.findViewById(R.id.btn_close).performClick();
        // Back reports command 5, and onKeyDown returns true to consume the key.
        assertTrue(popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList(GenericDlgCompleteListener.COMMAND_BUTTON_1,
                GenericDlgCompleteListener.COMMAND_BUTTON_CLOSE, 5), commands);
        // Clicking only reports; the listener decides when the popup goes
        assertTrue(popup.isShowing());

        // Once dismissed, a back key reports nothing more, so the count stays at three.
        popup.dismiss();
        popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, commands.size());
    }

    @Test
    public void twoButtonPopupReportsFirstAndSecondCommands() {
        PopupGeneric popup = new PopupGeneric(activity, "Update", "A new version", "", "Later", "Update");
        // Set before showing; once shown, the close button is GONE.
        popup.setCloseButtonHidden(true);
        show(popup);

        assertEquals(View.GONE, popup.findViewById(R.id.ll_single).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.btn_close).getVisibility());
        // In the two-button layout getButton3 reports COMMAND_BUTTON_2 and getButton2 reports
        // COMMAND_BUTTON_1, as the expected order shows.
        popup.getButton3().performClick();
        popup.getButton2().performClick();
        assertEquals(Arrays.asList(GenericDlgCompleteListener.COMMAND_BUTTON_2,
                GenericDlgCompleteListener.COMMAND_BUTTON_1), commands);
    }
}
