/*
 * Runs the user-level and level-up drop-down presenters against a ServerSessionFixture with a
 * signed-in player, sharing one real rewards service and one rewards-URL use case. Each presenter
 * gets a recording view from the fixture. awaitCall returns a logged call as a list, method name
 * first and arguments after, so get(1) is the first argument. The level presenter must show Gold
 * with its minimum tokens and open a learn-more URL under the server's info/levels. Once the log
 * is cleared, the level-up presenter must show that level without a level-up, wrap its load in the
 * balloon loader, and open the wheel page.
 */
package pch.apps.pchslots.mvp.presenter.drop_down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.mvp.model.services.rewards.RewardsServiceImpl;
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level.FetchLevelUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up.LevelUpUseCaseImpl;
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCaseImpl;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.presenter.drop_down.user_level.UserLevelDropDownPresenterImpl;
import pch.apps.pchslots.mvp.presenter.drop_down.user_level_up.UserLevelUpDropDownPresenterImpl;
import pch.apps.pchslots.mvp.view.drop_down.UserLevelDropDownView;
import pch.apps.pchslots.mvp.view.drop_down.UserLevelUpDropDownView;

/** The level and level-up drop-downs show the signed user's level and open the learn-more and wheel pages. */
@RunWith(RobolectricTestRunner.class)
public class UserLevelDropDownPresentersTest {

    /**
     * Rebuilt before each test and stopped after it, so no server or session carries over between
     * tests.
     */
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
    public void levelAndLevelUpDropDownsShowTheLevelAndOpenTheirPages() throws Exception {
        // Signs in first, so the session the use cases read belongs to a player rather than a
        // guest.
        app.signInPlayer();
        RewardsServiceImpl rewards = app.rewards();
        FetchRewardsUrlUseCaseImpl urls = new FetchRewardsUrlUseCaseImpl(app.appData, rewards);

        UserLevelDropDownPresenterImpl level = new UserLevelDropDownPresenterImpl(app.actionPathHelper,
                new FetchLevelUseCaseImpl(app.session, rewards), urls);
        level.attachView(app.view(UserLevelDropDownView.class));
        level.onInit();
        UserLevelDropDownView.Content content = (UserLevelDropDownView.Content) app.awaitCall("setContent").get(1);
        assertEquals("Gold", content.getName());
        assertEquals(6000L, content.getMinTokens());
        level.onLearnMoreClicked();
        String learnMore = (String) app.awaitCall("openLearnMoreDialog").get(1);
        // Only the prefix is checked, since the URL may carry query parameters; on failure the
        // message shows the actual URL.
        assertTrue(learnMore, learnMore.startsWith(app.server.root() + "info/levels"));

        // Drops the level presenter's calls so the exact-sequence check below sees only what the
        // level-up presenter does.
        app.viewCalls.clear();
        UserLevelUpDropDownPresenterImpl levelUp = new UserLevelUpDropDownPresenterImpl(app.actionPathHelper,
                new LevelUpUseCaseImpl(app.session, rewards), urls);
        levelUp.attachView(app.view(UserLevelUpDropDownView.class));
        levelUp.loadUserLevelUp();
        UserLevelUpDropDownView.Content reached = (UserLevelUpDropDownView.Content) app.awaitCall("setContent").get(1);
        assertEquals("Gold", reached.getLevelName());
        assertFalse(reached.isLevelUp());
        // the balloon loader shows while loading and hides once the content is set
        List<Object> calls = app.viewCalls.stream().map(c -> c.get(0) + (c.size() > 1 && c.get(1) instanceof Boolean ? " " + c.get(1) : ""))
                .collect(Collectors.toList());
        // Each call is reduced to its name, plus its first argument when that is a Boolean. For
        // example, showBalloonLoader(true) becomes "showBalloonLoader true" and
        // setContent(content) becomes "setContent". Because the whole list is compared, any extra
        // or reordered view call fails the check.
        assertEquals(Arrays.asList("showBalloonLoader true", "setContent", "showBalloonLoader false"), calls);
        levelUp.openLevelUpWheel();
        String wheel = (String) app.awaitCall("openLevelUpWheel").get(1);
        // The wheel URL must start with the server root followed by info/levelup.
        assertTrue(wheel, wheel.startsWith(app.server.root() + "info/levelup"));
    }
}
