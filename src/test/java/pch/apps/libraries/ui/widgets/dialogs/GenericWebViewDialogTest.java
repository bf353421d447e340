/*
 * Shows a GenericWebViewDialog inside a Robolectric AppCompatActivity and checks how it closes.
 * Each GenericDialogListener callback is recorded as a string in events. showDialog() idles the
 * main looper after show(), so onDialogShowed has arrived before a test acts, and each test idles
 * again after its close action. The cancelled flag in events tells the close button (true) from
 * the back key (false).
 */
package pch.apps.libraries.ui.widgets.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pch.apps.libraries.ui.R;

@RunWith(RobolectricTestRunner.class)
public class GenericWebViewDialogTest {

    private final List<String> events = new ArrayList<>();

    /**
     * A new activity per call, and JUnit's new test instance per test, give each test its own
     * dialog and an empty events list.
     */
    private GenericWebViewDialog showDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GenericWebViewDialog dialog = new GenericWebViewDialog(activity, null, new GenericDialogListener() {
            @Override public void onDialogShowed() { events.add("showed"); }
            @Override public void onDialogDismissed(boolean cancelled) { events.add("dismissed " + cancelled); }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void closeButtonDismissesAsCancelled() {
        GenericWebViewDialog dialog = showDialog();
        // The dialog's own layout was inflated into the root view and handed to it
        assertNotNull(dialog.getWebView());

        // The button is looked up in the dialog's root view, the view that holds its inflated
        // layout.
        dialog.getRootView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("showed", "dismissed true"), events);
    }

    @Test
    public void backKeyDismissesWhenTheWebViewHasNoHistory() {
        GenericWebViewDialog dialog = showDialog();
        // A back-key ACTION_UP, with nothing to go back to in the freshly shown web view,
        // dismisses the dialog with cancelled false.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.getDialog().isShowing());
        assertEquals(Arrays.asList("showed", "dismissed false"), events);
    }
}
