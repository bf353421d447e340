/*
 * Drives the tokens-status and rewards drop-down presenters the way their fragments would. Lambdas
 * stand in for the user-details source and the redeem-URL source, and hand-written views log each
 * call as a short string into calls. The first test feeds a fixed Gold user and expects the
 * content, then the redeem URL built from the type the presenter requested. The second makes both
 * sources fail and expects the general error, whose button action closes the modal. Each step
 * waits with await until the expected number of calls has been logged.
 */
package pch.apps.pchslots.mvp.presenter.drop_down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService;
import pch.apps.pchslots.mvp.model.services.rewards.TokenBalance;
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails;
import pch.apps.pchslots.mvp.presenter.drop_down.rewards.RewardsDropDownPresenterImpl;
import pch.apps.pchslots.mvp.presenter.drop_down.tokens_status.TokensStatusDropDownPresenterImpl;
import pch.apps.pchslots.mvp.view.drop_down.RewardsDropDownView;
import pch.apps.pchslots.mvp.view.drop_down.TokensStatusDropDownView;
import pch.apps.pchslots.utils.cons.Constants;
import rx.Observable;

/** Drop-downs as the fragments drive their presenters: content, redeem page, and the error that closes the modal. */
@RunWith(RobolectricTestRunner.class)
public class DropDownPresentersTest {

    /**
     * Action path helper that accepts any call and returns null; neither test checks what the
     * presenters ask of it.
     */
    private final ActionPathHelper path = (ActionPathHelper) Proxy.newProxyInstance(ActionPathHelper.class.getClassLoader(),
            new Class<?>[]{ActionPathHelper.class}, (proxy, method, args) -> null);
    /**
     * Shared, ordered log of view calls written by the recording views; the tests index into it,
     * so the order of entries matters.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Polls at most 200 times, each a 10 ms sleep then running main-looper tasks, so about 2
     * seconds. On timeout it returns quietly and leaves the failure to the assertion that follows.
     */
    private void await(int expectedCalls) throws InterruptedException {
        for (int i = 0; i < 200 && calls.size() < expectedCalls; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fixed signed user: level Gold with colour "#FFD700" and id "3", a TokenBalance built from
     * 120 and 6000, and both pending level-up flags false. The tokens test expects 6000 to come
     * back as the all-time tokens.
     */
    private static UserDetails gold() {
        return new UserDetails() {
            @Override
            public UserLevel getUserLevel() {
                return new UserLevel() {
                    @Override
                    public String getName() {
                        return "Gold";
                    }

                    @Override
                    public String getColorHex() {
                        return "#FFD700";
                    }

                    @Override
                    public String getlevelId() {
                        return "3";
                    }
                };
            }

            @Override
            public TokenBalance getTokenBalance() {
                return new TokenBalance(120, 6000);
            }

            @Override
            public boolean getPendingLevelUpWheelFlag() {
                return false;
            }

            @Override
            public boolean getPendingLevelUpNotification() {
                return false;
            }

            @Override
            public String levelId() {
                return "3";
            }
        };
    }

    /**
     * Recording behaviour shared by both views: each method appends a tag plus its arguments to
     * calls. It is left abstract and bound to no view interface, so the subclasses below add the
     * interface and its setContent.
     */
    private abstract class RecordingView {
        public void openRedeemTokensDialog(String url) {
            calls.add("redeem " + url);
        }

        public void closeModal() {
            calls.add("close");
        }

        public void showError(int errorResId) {
            calls.add("error " + errorResId);
        }

        /**
         * Logs the error code and button text, then invokes the button action at once as if the
         * user tapped it; that is how "close" reaches the log in the failure test.
         */
        public void showError(int errorResId, String btnText, Function0<Unit> action) {
            calls.add("error " + errorResId + " " + btnText);
            action.invoke();
        }
    }

    private class TokensView extends RecordingView implements TokensStatusDropDownView {
        @Override
        public void setContent(Content content) {
            // Logs the all-time tokens and the level colour, the two values the tokens test
            // checks.
            calls.add("content " + content.getAllTimeTokens() + " " + content.getLevelColor());
        }
    }

    private class RewardsView extends RecordingView implements RewardsDropDownView {
        @Override
        public void setContent(Content content) {
            // Concatenates the content's token balance, so this entry uses that object's string
            // form.
            calls.add("content " + content.getTokenBalance());
        }
    }

    @Test
    public void tokensStatusShowsTheAllTimeTokensAndOpensTheRedeemPage() throws Exception {
        // The redeem lambda echoes its type argument into the URL, so the assertion below can tell
        // which redeem type the presenter asked for.
        TokensStatusDropDownPresenterImpl presenter = new TokensStatusDropDownPresenterImpl(path,
                () -> Observable.just(gold()), type -> Observable.just("http://127.0.0.1/redeem?type=" + type));
        presenter.attachView(new TokensView());

        // expand must produce the content entry and collapse the redeem entry. Each await waits
        // for the running total of entries, 1 and then 2, so the second step starts only after the
        // first has been logged.
        presenter.expand();
        await(1);
        presenter.collapse();
        await(2);

        assertEquals("content 6000 #FFD700", calls.get(0));
        assertEquals("redeem http://127.0.0.1/redeem?type=" + RewardsService.CONFIG_REDEEM_CP, calls.get(1));
    }

    @Test
    public void aFailedRewardsLoadShowsTheGeneralErrorWhoseButtonClosesTheModal() throws Exception {
        // Both sources fail with IllegalStateException, so whichever one initialize uses leads to
        // the error path.
        RewardsDropDownPresenterImpl presenter = new RewardsDropDownPresenterImpl(path,
                () -> Observable.error(new IllegalStateException("down")), type -> Observable.error(new IllegalStateException("down")));
        presenter.attachView(new RewardsView());

        presenter.initialize();
        // Two entries are awaited: the error itself and the close that its button action triggers
        // from RecordingView.
        await(2);

        // The first entry must carry the UNKNOWN_GENERAL_ERROR code and the button text "OK".
        // Close is checked with contains, since only its presence matters.
        assertEquals("error " + Constants.ERRORS.UNKNOWN_GENERAL_ERROR.getCode() + " OK", calls.get(0));
        assertTrue(calls.contains("close"));
    }
}
