/*
 * Drives the processing-animation presenter's sweeps submission with both use cases given as
 * lambdas. The entry lambda returns the test's current entry observable only for sweeps [7, 8] on
 * the SWEEPS_DAILY path, and an error otherwise. The second lambda always errors. With IO work run
 * at once and the main looper idled, each outcome lands in shown as entered, failed or an error
 * code.
 */
package pch.apps.pchslots.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.view.ProcessingAnimationView;
import pch.apps.pchslots.persistence.dao.sweep.exception.RxSweepStartFailedException;
import pch.apps.pchslots.utils.cons.Constants;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The processing animation enters the user into the sweepstakes and reports how it went. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingAnimationPresenterImplTest {

    /**
     * Shared by every presenter the test builds, so it holds the outcomes in submission order.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Set by submit before each presenter is built, and read by the entry lambda when it is
     * called.
     */
    private Observable<Boolean> entry;

    /**
     * Builds a fresh presenter and view for every submission, so no state carries over between
     * them.
     */
    private ProcessingAnimationPresenterImpl presenter() {
        ActionPathHelper paths = (ActionPathHelper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionPathHelper.class},
                (proxy, method, args) -> method.getName().equals("getCurrentContentPathName") ? "SWEEPS_DAILY" : null);
        ProcessingAnimationPresenterImpl presenter = new ProcessingAnimationPresenterImpl(paths,
                (sweeps, path) -> path.equals("SWEEPS_DAILY") && sweeps.equals(Arrays.asList(7, 8)) ? entry : Observable.error(new AssertionError()),
                (path, actionName) -> rx.Single.error(new AssertionError()));
        presenter.attachView(new ProcessingAnimationView() {
            @Override
            public void animateProgressing(int startValue, int endValue, String validAmount, List<Integer> drawableIds, int completedSlot) {
            }

            @Override
            public void sweepsSubmitFailed() {
                shown.add("failed");
            }

            @Override
            public void sweepsSubmitSuccessful() {
                shown.add("entered");
            }

            @Override
            public void showError(int errorResId) {
                shown.add("error " + errorResId);
            }

            @Override
            public void showError(int errorResId, String btnText, Function0<Unit> action) {
                shown.add("retry " + errorResId);
            }
        });
        return presenter;
    }

    @Before
    public void setUp() {
        // IO work runs on the calling thread, and tearDown resets the global hooks afterwards.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private void submit(Observable<Boolean> result) {
        entry = result;
        presenter().submitSweeps(Arrays.asList(7, 8));
        // Idling delivers main-thread results before the next submission, which keeps shown in
        // order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEntryIsReportedAsEnteredRejectedOrFailed() {
        // true is reported as entered.
        submit(Observable.just(true));
        // false is reported as failed.
        submit(Observable.just(false));
        // A start-failure error goes to the single-argument showError with the submit-entry error
        // code, not to the variant with a retry button.
        submit(Observable.error(new RxSweepStartFailedException(new IllegalStateException("1500"))));

        assertEquals(Arrays.asList("entered", "failed", "error " + Constants.ERRORS.SUBMIT_SWEEP_ENTRY_ERROR.getCode()), shown);
    }
}
