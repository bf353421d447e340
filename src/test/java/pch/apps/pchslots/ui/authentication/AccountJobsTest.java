/*
 * Drives the main screen through the AppRun rule against the stub GameServer. Each
 * AuthenticationActivity is built by hand from the intent the main screen started, because
 * Robolectric only records started activities. Tests type into views found in the activity's or a
 * dialog's decor view, click, and wait on conditions over views, shown dialogs and server hit
 * counts. handBack returns the authentication result to the main activity. The SessionService from
 * the application component is then read to check the stored user type, name and credentials.
 */
package pch.apps.pchslots.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric;
import pch.apps.pchslots.PCHSlots;
import pch.apps.pchslots.R;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission;
import pch.apps.pchslots.ui.AppRun;
import pch.apps.pchslots.ui.MainActivity;
import pch.apps.pchslots.utils.EncryptionUtils;
import stubs.server.GameServer;

/**
 * The account jobs from the start, as a new user or a returning one runs them against the server:
 * the registration-level gate of a path, the Mini-Reg-Plus upgrade, the full
 * registration, email verification, forgot and reset password, a silver
 * user's password and a silver user's email at sign-up, whose dialog shows its form on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String MINI = "mini@example.com", UNVERIFIED = "unverified@example.com", SILVER = "silver@example.com";
    @Rule
    public final AppRun app = new AppRun();
    /**
     * Set by openAuth and passed back by handBack as the request intent of the result.
     */
    private Intent authIntent;
    /**
     * The latest authentication activity built by openAuth. root() reads its window, so openAuth
     * must run before any lookup through root().
     */
    private AuthenticationActivity auth;

    @Test
    public void aPathsLevelGateSendsAGuestToSignInOrUpAndASignedUserToItsUpgradeForm() throws Exception {
        app.start(null);
        app.menu("Weekly sweepstakes");
        openAuth();
        assertNotNull(AppRun.find(root(), AuthenticationWrapperView.class));

        // The rule starts again, signed in, and the next openAuth replaces auth and authIntent
        // with the new screen's.
        app.signedIn(MINI, GameServer.PLAYER_PASSWORD).start(null);
        app.menu("Weekly sweepstakes");
        openAuth();
        // The signed-in user gets no sign-in/sign-up wrapper at all, only the upgrade form.
        assertNull(AppRun.find(root(), AuthenticationWrapperView.class));
        assertNotNull(AppRun.find(root(), MiniRegPlusUpgradeFormView.class));
    }

    @Test
    public void aMiniRegUserAddsTheirNamesAndGoesOnToTheFullRegistration() throws Exception {
        app.signedIn(MINI, GameServer.PLAYER_PASSWORD).start(null);
        app.menu("Weekly sweepstakes");
        openAuth();
        type(root(), R.id.editTextFirstname, "Mia");
        type(root(), R.id.editTextLastname, "Mini");
        root().findViewById(R.id.btnSubmit).performClick();
        // Submitting the names asks for the password in a dialog. dialog() returns that dialog's
        // decor view, so the next lookups stay inside it.
        View password = dialog(R.id.editTextPassword);
        type(password, R.id.editTextPassword, GameServer.PLAYER_PASSWORD);
        password.findViewById(R.id.btnSubmit).performClick();

        assertTrue(app.until(() -> AppRun.find(root(), FullRegistrationFormView.class) != null));
        // toBlocking().value() waits on the RxJava single, so these session reads happen
        // synchronously within the test.
        assertEquals("Mia Mini", session().getUserFullName().toBlocking().value());
        assertEquals(UserTypePermission.MINI_REG_PLUS, session().getUserTypeCached().toBlocking().value());
    }

    @Test
    public void aGuestSignsUpAndCompletesTheFullRegistrationTheWeeklySweepstakesAsksFor() throws Exception {
        app.start(null);
        app.menu("Weekly sweepstakes");
        openAuth();
        View signUp = AppRun.find(root(), MiniRegPlusFormView.class);
        type(signUp, R.id.editTextFirstname, "Gus");
        type(signUp, R.id.editTextLastname, "Guest");
        type(signUp, R.id.editTextEmail, "gus@example.com");
        type(signUp, R.id.editTextPassword, "Secret456");
        signUp.findViewById(R.id.btnSubmit).performClick();

        assertTrue(app.until(() -> AppRun.find(root(), FullRegistrationFormView.class) != null));
        View full = AppRun.find(root(), FullRegistrationFormView.class);
        // The title spinner fills in later, so the selection waits for more than one entry; index
        // 1 needs at least two.
        assertTrue(app.until(() -> ((Spinner) full.findViewById(R.id.titleSpinner).findViewById(R.id.inputSpinner)).getCount() > 1));
        ((Spinner) full.findViewById(R.id.titleSpinner).findViewById(R.id.inputSpinner)).setSelection(1, false);
        ((Spinner) full.findViewById(R.id.stateSpinner).findViewById(R.id.inputSpinner)).setSelection(1, false);
        type(full, R.id.editTextAddress, "2 Oak Ave");
        type(full, R.id.editTextCity, "Shelbyville");
        type(full, R.id.editTextZipCode, "11002");
        type(full, R.id.editTextDOB, "1980-05-17");
        full.findViewById(R.id.btnSubmit).performClick();

        // Finishing the authentication screen marks the end of registration. Its result is handed
        // back before the session's user type is read.
        assertTrue(app.until(auth::isFinishing));
        handBack();
        assertEquals(UserTypePermission.FULL_REG_GOLD, session().getUserTypeCached().toBlocking().value());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void anUnverifiedUserIsPromptedAndTheMailedLinkVerifiesTheEmail() throws Exception {
        app.start(null);
        app.menu("Sign In");
        openAuth();
        View signIn = AppRun.find(root(), SignInView.class);
        type(signIn, R.id.editTextEmail, UNVERIFIED);
        type(signIn, R.id.editTextPassword, GameServer.PLAYER_PASSWORD);
        signIn.findViewById(R.id.btnSubmit).performClick();

        View prompt = dialog(R.id.confirmEmailDialogTitleTV);
        assertEquals("Verify your email", ((TextView) prompt.findViewById(R.id.confirmEmailDialogTitleTV)).getText().toString());
        assertEquals(auth.getString(R.string.validate_email_verify_text), ((TextView) prompt.findViewById(R.id.confirmEmailDialogTextTV)).getText().toString());
        assertTrue(app.until(() -> prompt.findViewById(R.id.confirmEmailDialogEmailTV).isShown()
                && UNVERIFIED.contentEquals(((TextView) prompt.findViewById(R.id.confirmEmailDialogEmailTV)).getText())));
        // The button is clicked only once it has a listener, since the prompt fills in after it
        // shows. The first click turns the title to the check text, and the second finishes the
        // authentication screen.
        assertTrue(app.until(prompt.findViewById(R.id.confirmEmailDialogBtn)::hasOnClickListeners));
        prompt.findViewById(R.id.confirmEmailDialogBtn).performClick();
        assertTrue(app.until(() -> "Check your email".contentEquals(((TextView) prompt.findViewById(R.id.confirmEmailDialogTitleTV)).getText())));
        prompt.findViewById(R.id.confirmEmailDialogBtn).performClick();
        assertTrue(app.until(auth::isFinishing));
        handBack();

        // The mailed link, tapped while the app is open on the guest screen.
        String link = app.server.mailTo(UNVERIFIED);
        // Kept to check later that this main activity is destroyed and owns none of the shown
        // dialogs.
        MainActivity guest = app.main;
        assertEquals("UNRECOGNIZED", app.content().getTag());
        app.open(Uri.parse(link));
        assertEquals(UNVERIFIED, ((TextView) popup("Email verified").findViewById(R.id.confirmEmailDialogEmailTV)).getText().toString());
        assertTrue(app.until(() -> "HOME".equals(app.content().getTag()) && app.menuHas("Sign Out")));
        assertEquals(1, app.server.hits("midtier2/email/verify"));
        assertEquals(UNVERIFIED, session().getCredentials(SessionService.CredentialsType.PLAIN).toBlocking().value().getEmail());
        // A non-empty authentication result for the old password shows the account now signs in.
        assertFalse(session().authenticateUser(UNVERIFIED, GameServer.PLAYER_PASSWORD, 0).toBlocking().value().isEmpty());

        // The guest screen below the link's one has gone, and answered none of it.
        assertTrue(guest.isDestroyed());
        // Each shown dialog's context is unwrapped one ContextWrapper level to its base context,
        // which must never be the old guest activity.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNotSame(guest, ((ContextWrapper) d.getContext()).getBaseContext());
        // The link again: its access code is spent, and the verification fails.
        app.open(Uri.parse(link));
        Dialog failed = popup("Verification failed");
        // The reused link reaches the server again, making 2 hits in all, and this time yields the
        // failure popup.
        assertEquals(2, app.server.hits("midtier2/email/verify"));
        // Its OK closes it, and Back leaves the app: no earlier main screen is left below.
        View ok = failed.findViewById(R.id.confirmEmailDialogBtn);
        // A width and height above zero show the OK button is laid out, not merely attached,
        // before it is clicked.
        assertTrue(ok.isShown() && ok.getWidth() > 0 && ok.getHeight() > 0);
        ok.performClick();
        assertTrue(app.until(() -> !failed.isShowing()));
        assertNull(app.back());
    }

    @Test
    public void aForgottenPasswordIsMailedAndItsLinkSetsANewOneAndSignsThePlayerIn() throws Exception {
        app.start(null);
        app.menu("Sign In");
        openAuth();
        View signIn = AppRun.find(root(), SignInView.class);
        type(signIn, R.id.editTextEmail, GameServer.PLAYER_EMAIL);
        // The email is typed before Forgot is tapped, and then again into the forgot dialog's own
        // field.
        signIn.findViewById(R.id.lblForgotClickHere).performClick();
        View forgot = dialog(R.id.forgotPasswordView);
        type(forgot, R.id.editTextEmail, GameServer.PLAYER_EMAIL);
        forgot.findViewById(R.id.btnSubmit).performClick();
        // Waits only for the confirmation dialog, after which the stub server is expected to hold
        // the mail.
        dialog(R.id.confirmEmailDialogTitleTV);
        String mail = app.server.mailTo(GameServer.PLAYER_EMAIL);

        app.open(Uri.parse(mail));
        View set = dialog(R.id.setPasswordView);
        ((TextInputLayout) set.findViewById(R.id.inputLayoutPassword)).getEditText().setText("NewSecret7");
        ((TextInputLayout) set.findViewById(R.id.inputLayoutPassword2)).getEditText().setText("NewSecret7");
        set.findViewById(R.id.btnSubmit).performClick();
        PopupGeneric done = (PopupGeneric) popup(app.main.getString(R.string.set_password_success));
        // Both counts are taken before the OK click, so the wait below needs new details and
        // passthrough calls, not the ones made at start.
        int details = app.server.hits("midtier2/registration/details"), passthrough = app.server.hits("midtier2/content/passthrough/bf");
        done.getButton1().performClick();
        // The sign-in that follows the reset, with the member's GMT and email hash, to its end.
        assertTrue(app.until(() -> app.server.hits("midtier2/registration/details") > details
                && app.server.hits("midtier2/content/passthrough/bf") > passthrough));
        // The GMT stored in the plain credentials must match the seeded player's.
        assertEquals(GameServer.PLAYER_GMT, session().getCredentials(SessionService.CredentialsType.PLAIN).toBlocking().value().getGmt());
        assertTrue(app.until(() -> "HOME".equals(app.content().getTag()) && app.menuHas("Sign Out")));
        assertFalse(session().authenticateUser(GameServer.PLAYER_EMAIL, "NewSecret7", 0).toBlocking().value().isEmpty());
    }

    @Test
    public void aReturningSilverUserIsAskedForAPasswordAndSignsInWithItNext() throws Exception {
        // Before start, the session is seeded directly with a GMT and the SHA-256 of the silver
        // email, and start is then expected to open the set-password dialog.
        session().authenticateUser(new UserCredentials("GMTSILVER", EncryptionUtils.encodeToSHA256(SILVER))).toBlocking().value();
        app.start(null);
        View set = dialog(R.id.setPasswordView);
        ((TextInputLayout) set.findViewById(R.id.inputLayoutPassword)).getEditText().setText("Silver99");
        ((TextInputLayout) set.findViewById(R.id.inputLayoutPassword2)).getEditText().setText("Silver99");
        set.findViewById(R.id.btnSubmit).performClick();
        // The dialog's view leaving the screen marks the end, after which exactly one password/add
        // call is expected.
        assertTrue(app.until(() -> !set.isShown()));
        assertEquals(1, app.server.hits("midtier2/password/add"));
        assertFalse(session().authenticateUser(SILVER, "Silver99", 0).toBlocking().value().isEmpty());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void signingUpWithASilverAccountsEmailOffersToMailItAPasswordLink() throws Exception {
        app.start(null);
        app.menu("Play slots");
        openAuth();
        View signUp = AppRun.find(root(), MiniRegPlusFormView.class);
        // the sign-up form shows alone: the sign-in form, a tap on Sign In away, is not laid over it
        assertFalse(AppRun.find(root(), SignInView.class).isShown());
        type(signUp, R.id.editTextFirstname, "Sil");
        type(signUp, R.id.editTextLastname, "Ver");
        type(signUp, R.id.editTextEmail, SILVER);
        type(signUp, R.id.editTextPassword, "Silver99");
        signUp.findViewById(R.id.btnSubmit).performClick();
        View offer = dialog(R.id.silverRegEmailDetectedView);
        // The offer carries the email typed in sign-up over into its own field.
        assertEquals(SILVER, ((TextView) offer.findViewById(R.id.editTextEmail)).getText().toString());
        // the dialog wraps its form: its Submit shows, with a size, inside the dialog's window, and takes a finger
        View submit = offer.findViewById(R.id.btnSubmit);
        int[] at = new int[2];
        // Polled because the dialog lays out after it shows. at[1] plus the height must fit within
        // the decor view's height, so a top of 1200 and a height of 150 need a window at least
        // 1350 high.
        assertTrue(app.until(() -> {
            submit.getLocationInWindow(at);
            return submit.isShown() && submit.getHeight() > 0 && at[1] + submit.getHeight() <= offer.getHeight();
        }));
        AppRun.touch(submit);
        dialog(R.id.confirmEmailDialogTitleTV);
        // Only the link's prefix up to its GMT parameter is compared, so the account-specific
        // value after it is not fixed here.
        assertTrue(app.server.mailTo(SILVER).startsWith("https://support.slots.example/resetpassword?GMT="));
    }

    /** Hands the authentication screen's result back to the main screen. */
    private void handBack() throws Exception {
        // The main activity is paused around receiveResult and then resumed, matching Android's
        // order of delivering a result before onResume. app.step() then lets the follow-up run.
        app.controller.pause();
        shadowOf(app.main).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        app.controller.resume();
        app.step();
    }

    private View root() {
        // Views are looked up from the authentication activity's decor view, which holds
        // everything set into its window, though not its dialogs.
        return auth.getWindow().getDecorView();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Taken from the application's component on every call, so each read sees the running app's
     * SessionService.
     */
    private static SessionService session() {
        return PCHSlots.getPchSlots(RuntimeEnvironment.getApplication()).getApplicationComponent().getSessionService();
    }

    /** Opens the authentication screen the main screen asked for. */
    private void openAuth() throws Exception {
        // Peeks first so the wait does not consume the start, then takes it with
        // getNextStartedActivity.
        assertTrue(app.until(() -> shadowOf(app.main).peekNextStartedActivity() != null));
        authIntent = shadowOf(app.main).getNextStartedActivity();
        // setup() runs create, start, post-create, resume and visible, so the screen is live
        // before app.step().
        auth = Robolectric.buildActivity(AuthenticationActivity.class, authIntent).setup().get();
        app.step();
    }

    /** The shown dialog with that text, waited for. */
    private Dialog popup(String text) throws Exception {
        Dialog[] found = new Dialog[1];
        assertTrue(app.until(() -> {
            // getShownDialogs also keeps dismissed dialogs, so only those still showing count. If
            // several carry the text, the last one in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && AppRun.text(d.getWindow().getDecorView(), text) != null) found[0] = d;
            return found[0] != null;
        }));
        return found[0];
    }

    /** The shown dialog that holds a view of that id, waited for. */
    private View dialog(int id) throws Exception {
        View[] found = new View[1];
        assertTrue(app.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The decor view is returned rather than the dialog, so callers find the dialog's
                // children with findViewById and can read its height.
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d.getWindow().getDecorView();
            }
            return found[0] != null;
        }));
        return found[0];
    }
}
