/*
 * Drives the email verification dialog presenter and then the verify use case against the local
 * game server. Done on the verify dialog mails a confirm link and switches the dialog to its check
 * type; the link's GMT and AC values verify the address once. An unknown reference code ends in
 * the unknown error.
 */
package pch.apps.pchslots.mvp.presenter.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitVerifyEmailUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.auth.verify_email.VerifyEmailUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.view.authentication.ValidateEmailView;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAOImpl;
import pch.apps.pchslots.ui.authentication.ValidateEmailView.DialogType;
import pch.apps.pchslots.utils.cons.Constants;

/** Email verification: the verify dialog mails the confirm link, and the link verifies the email once. */
@RunWith(RobolectricTestRunner.class)
public class ValidateEmailViewPresenterImplTest {

    private ServerSessionFixture app;

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theMailedLinkVerifiesTheEmailOnce() throws Exception {
        RegistrationServiceImpl registration = new RegistrationServiceImpl(new RegistrationDAOImpl(LocalGameServer.midTierTwo(), new Gson(), app.appPref));
        // The presenter's init use case shares its registration service with the verify use case
        // built below.
        ValidateEmailViewPresenterImpl presenter = new ValidateEmailViewPresenterImpl(app.actionPathHelper,
                new InitVerifyEmailUseCaseImpl(app.appData, registration));
        presenter.attachView(app.view(ValidateEmailView.class));

        // The reference code the server's sign-in refusal gave for unverified@example.com.
        presenter.setDialogType(DialogType.VERIFY, "REF-GMTUNVERIFIED");
        // Done shows and hides the progress dialog, then switches to CHECK with the same
        // reference.
        presenter.onDoneClicked();
        // Waits for those three calls, since the request finishes off the test thread.
        app.await(() -> app.viewCalls.size() >= 3);
        assertEquals(Arrays.asList(Arrays.asList("showProgressDialog", true), Arrays.asList("showProgressDialog", false),
                Arrays.asList("setType", DialogType.CHECK, "REF-GMTUNVERIFIED")), app.viewCalls);

        // The mailed body is parsed as a link; its promo-key must be VERIFY.
        Uri link = Uri.parse(app.server.mailTo("unverified@example.com"));
        assertEquals("VERIFY", link.getQueryParameter("promo-key"));
        VerifyEmailUseCaseImpl verify = new VerifyEmailUseCaseImpl(registration, app.session, app.appData, app.log);
        String gmt = link.getQueryParameter("GMT"), code = link.getQueryParameter("AC");
        // First use returns the verified address; a second use of the same link returns an empty
        // string.
        assertEquals("unverified@example.com", verify.verify(gmt, code).blockingGet());
        assertEquals("", verify.verify(gmt, code).blockingGet());

        presenter.setDialogType(DialogType.VERIFY, "REF-UNKNOWN");
        presenter.onDoneClicked();
        // An unknown reference adds three more calls, the last an unknown-error code.
        app.await(() -> app.viewCalls.size() >= 6);
        assertEquals(Arrays.asList("showError", Constants.ERRORS.UNKNOWN_ERROR.getCode()), app.viewCalls.get(app.viewCalls.size() - 1));
    }
}
