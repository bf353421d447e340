/*
 * Tests the required-information form through the core script's entry point, with the test making
 * the script's showRequiredInfo call. The first test sends a natural number field and a
 * single-select field. It checks the views built from them, walks the form through two refused
 * submissions and one accepted one, and reads the values sent back to the core script. The second
 * test sends a field of an unknown type and checks that no form opens and the script is told the
 * form was cancelled. The started activity is built by hand from the recorded intent, because
 * Robolectric does not launch it.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.ad.presentation.CoreWebController;
import app.ad.presentation.DraraTixController;
import com.draratix.android.R;
import com.draratix.android.sdk.consent.ConsentStatus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The core script's showRequiredInfo call is made by the test. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixRequiredInformationActivityTest {

    @Test
    public void buildsFieldsFromJsonRefusesEmptyRequiredFieldAndReturnsValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DraraTixController controller = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        // Two fields: "age" must be a whole number from 18 to 99, and "gender" offers two labelled
        // values; the second argument supplies the form title.
        controller.getApplicationModule().getPresentationController().showRequiredInfo(
                "[{\"Type\":\"NaturalNumber\",\"Title\":\"Your age\",\"Name\":\"age\",\"min\":18,\"max\":99},"
                        + "{\"Type\":\"SingleSelectSet\",\"Title\":\"Gender\",\"Name\":\"gender\","
                        + "\"Values\":[{\"Label\":\"Female\",\"Value\":\"f\"},{\"Label\":\"Male\",\"Value\":\"m\"}]}]",
                "{\"user_info_form\":{\"title\":\"A few questions\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The start is only recorded, so the test builds the activity from this intent below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DraraTixRequiredInformationActivity.class.getName(), started.getComponent().getClassName());

        // setup runs the activity through create, start and resume, so the form views exist.
        DraraTixRequiredInformationActivity activity =
                Robolectric.buildActivity(DraraTixRequiredInformationActivity.class, started).setup().get();
        assertEquals("A few questions", ((TextView) activity.findViewById(R.id.draratix_title)).getText().toString());
        LinearLayout form = activity.findViewById(R.id.draratix_form_container);
        // Each field adds its views to the container in order: the age title at 0 and its input at
        // 1.
        assertEquals("Your age", ((TextView) form.getChildAt(0)).getText().toString());
        EditText age = (EditText) form.getChildAt(1);
        // The gender choices are a RadioGroup at index 3, with one button per entry in Values.
        RadioGroup gender = (RadioGroup) form.getChildAt(3);
        assertEquals(2, gender.getChildCount());
        Button submit = activity.findViewById(R.id.draratix_submit_button);

        age.setText("30");
        // With gender unanswered the submission is refused with the field's title in the message,
        // and the activity stays open.
        submit.performClick();
        assertEquals("Please answer: Gender", activity.getLastError());
        assertFalse(activity.isFinishing());

        // Selecting index 1 answers "Male"; with both fields answered, the age 12 now fails the 18
        // to 99 range.
        age.setText("12");
        ((RadioButton) gender.getChildAt(1)).setChecked(true);
        submit.performClick();
        // The range error quotes the min and max from the field JSON.
        assertEquals("Please enter a number between 18 and 99.", activity.getLastError());
        assertFalse(activity.isFinishing());

        age.setText("30");
        submit.performClick();
        // A valid submission closes the form at once; the result reaches the core script through
        // the main looper, idled next.
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView core = shadowOf(((CoreWebController) controller.getApplicationModule().getJsEngine()).getWebview());
        String script = core.getLastEvaluatedJavascript();
        String prefix = "HYPRPresentationController.requiredInfoPresentationCompletedWithParams(";
        assertTrue(script.startsWith(prefix));
        // Strips the function name and the closing ");" (the last two characters), leaving the
        // values object.
        JSONObject values = new JSONObject(script.substring(prefix.length(), script.length() - 2));
        assertEquals("30", values.getString("age"));
        // The selected option returns its Value "m", not its Label, and the number comes back as
        // the text "30".
        assertEquals("m", values.getString("gender"));
        controller.release();
    }

    @Test
    public void invalidRequiredInfoCancelsWithoutShowingTheForm() {
        Application app = RuntimeEnvironment.getApplication();
        DraraTixController controller = new DraraTixController(app, "user-1", "dist-1", ConsentStatus.CONSENT_GIVEN);
        // "Colour" is not a field type the form knows, so the whole request is refused.
        controller.getApplicationModule().getPresentationController().showRequiredInfo(
                "[{\"Type\":\"Colour\",\"Title\":\"Favourite\",\"Name\":\"c\"}]", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // No activity is started for a refused request.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ShadowWebView core = shadowOf(((CoreWebController) controller.getApplicationModule().getJsEngine()).getWebview());
        assertNotNull(core.getLastEvaluatedJavascript());
        // The script is told the form was cancelled, so it does not wait for values.
        assertEquals("HYPRPresentationController.requiredInfoPresentationCancelled();", core.getLastEvaluatedJavascript());
        controller.release();
    }
}
