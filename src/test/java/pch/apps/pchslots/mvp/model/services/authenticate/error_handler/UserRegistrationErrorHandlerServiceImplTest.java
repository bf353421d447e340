/*
 * Maps a fixed refused-registration payload, parsed with Gson, into the form's error list, with a
 * DAO proxy that fails on any call. This shows the mapping needs no DAO. The checks cover
 * per-field errors in code order, configured texts taking precedence over server messages, the
 * email response counting only when asked, and request-level error codes turning into special
 * cases.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.Error;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.SpecialCaseTypes;
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.ValidationResult;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.RegistrationError;
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAO;
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError;
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationResponses;

/** A refused registration becomes the form errors: per field, configured texts first, special cases apart. */
public class UserRegistrationErrorHandlerServiceImplTest {

    /**
     * Any DAO call throws AssertionError, so validateResponse and validateError must work from
     * their arguments alone.
     */
    private final UserRegistrationErrorHandlerServiceImpl handler = new UserRegistrationErrorHandlerServiceImpl(
            (RegistrationDAO) Proxy.newProxyInstance(RegistrationDAO.class.getClassLoader(),
                    new Class<?>[]{RegistrationDAO.class}, (p, m, a) -> {
                        throw new AssertionError("unexpected " + m.getName());
                    }));

    /**
     * The field response fails two field codes, with a server message for the first only. The
     * email response fails one code with the server message "Taken".
     */
    private static final String REFUSED = "{\"IsValid\":false,"
            + "\"FieldOrDatabaseValidationResponse\":{\"StatusResponse\":{\"Code\":81},"
            + "\"Responses\":[{\"Code\":\"2101\",\"Message\":\"First name?\"}],\"FailureFieldCodes\":[2101,2102]},"
            + "\"EmailValidationResponse\":{\"StatusResponse\":{\"Code\":81},"
            + "\"Responses\":[{\"Code\":\"2105\",\"Message\":\"Taken\"}],\"FailureFieldCodes\":[2105]}}";

    private List<Error> errors(boolean checkEmail) {
        ValidationResponses responses = new Gson().fromJson(REFUSED, ValidationResponses.class);
        // Only the first field code has configured text. The second field and the email code fall
        // back to other sources.
        Map<Integer, RegistrationError> texts = Collections.singletonMap(2101, new RegistrationError("Enter your first name", "FirstName"));
        // The first false matches the server test's call, and checkEmail decides whether the email
        // response adds errors.
        ValidationResult result = handler.validateResponse(responses, texts, false, checkEmail).toBlocking().single();
        assertFalse(result.getPassedValidation());
        return result.getErrorList();
    }

    @Test
    public void fieldErrorsNameEachFailedFieldWithTheConfiguredText() {
        List<Error> errors = errors(false);
        // With email unchecked, only the two field failures remain, in the payload's order.
        assertEquals(2, errors.size());
        assertEquals(FieldCode.FIRST_NAME, errors.get(0).getFieldCode());
        assertEquals(FieldCode.LAST_NAME, errors.get(1).getFieldCode());
        // The configured text replaces the server's message for that field.
        assertEquals("Enter your first name", errors.get(0).getErrorMessage());
    }

    @Test
    public void takenEmailIsASpecialCaseOnlyWhenEmailIsChecked() {
        List<Error> errors = errors(true);
        // Checking email adds a third error after the field errors. It is a special case that
        // keeps the server's text, since no configured text exists for its code.
        assertEquals(3, errors.size());
        assertEquals(SpecialCaseTypes.REG_EXISTS_EXCEPTION, errors.get(2).getSpecialCase());
        assertEquals("Taken", errors.get(2).getErrorMessage());
    }

    @Test
    public void anIpBlockWinsOverTheOtherErrorCodes() {
        // Both codes map to special cases. The check on the second call shows the result is a
        // single error.
        ValidationResult result = handler.validateError(new ValidationError(null, "IP-1", "1220")).toBlocking().single();
        assertEquals(SpecialCaseTypes.IP_BLOCK_EXCEPTION, result.getErrorList().get(0).getSpecialCase());
        result = handler.validateError(new ValidationError(null, null, "1221")).toBlocking().single();
        assertEquals(SpecialCaseTypes.INVALID_AUTH_TICKET, result.getErrorList().get(0).getSpecialCase());
        assertTrue(result.getErrorList().size() == 1);
    }
}
