/*
 * Drives ActionPathHelperImpl through an RX1PresenterImpl against a signed-in
 * ServerSessionFixture. Every action controller is a Recorder that notes the names of the actions
 * it runs. ActionPathHelperImpl keeps the current path and action in static fields, and
 * ContentPathDataDAOImpl keeps path data statically. setUp and tearDown clear them so one test
 * never sees another's progress. Controllers run asynchronously, so the test waits for each
 * recorded action before sending the next status update, and it watches the action helper event
 * bus for the path's completion.
 */
package pch.apps.pchslots.mvp.model.services.action_helper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pch.apps.pchslots.dagger.util.ActivityHandler;
import pch.apps.pchslots.eventbus.ActionHelperEventBus;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl;
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories.ActionControllerFactory;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.presenter.ServerSessionFixture;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl;
import pch.apps.pchslots.mvp.view.View;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;
import rx.Subscription;

/** A content path of the app load runs its next uncompleted action, one per status update, ends done, and re-runs after a reset. */
@RunWith(RobolectricTestRunner.class)
public class ActionPathHelperImplTest {

    private ServerSessionFixture app;
    /**
     * Synchronised because controllers append to it off the test thread while awaitRan polls it.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    /** A controller that, like the app's, makes its action the current one, and notes it. */
    private class Recorder extends ActionControllerImpl {
        Recorder() {
            // Reads app at construction, so Recorders can only be built after setUp has made the
            // fixture.
            super(new ActivityHandler(null), app.appPref);
        }

        @Override
        public void execute(Action action, Presenter presenter, AppLoadManager appLoadManager) {
            // super runs first, so the action is already current when the test thread sees its
            // name and sends the next update.
            super.execute(action, presenter, appLoadManager);
            ran.add(action.get_actionName());
        }
    }

    @Before
    public void setUp() throws Exception {
        app = new ServerSessionFixture();
        ActionPathHelperImpl.currentPath = null;
        ActionPathHelperImpl.currentAction = null;
        ContentPathDataDAOImpl.getData().clear();
    }

    @After
    public void tearDown() {
        ActionPathHelperImpl.currentPath = null;
        ActionPathHelperImpl.currentAction = null;
        app.stop();
    }

    private void awaitRan(int count) throws InterruptedException {
        // Polls through the fixture until at least count actions have run.
        app.await(() -> ran.size() >= count);
    }

    @Test
    public void pathRunsItsActionsInTurnEndsDoneAndRerunsAfterAReset() throws Exception {
        app.signInPlayer();
        // Ten Recorders fill every controller slot of the factory, so whichever controller an
        // action names, it is recorded rather than run for real.
        ActionPathHelperImpl helper = new ActionPathHelperImpl(app.appDataService(), new ActionControllerFactory(new Recorder(),
                new Recorder(), new Recorder(), new Recorder(), new Recorder(), new Recorder(), new Recorder(), new Recorder(),
                new Recorder(), new Recorder()));
        RX1PresenterImpl<View> presenter = new RX1PresenterImpl<>(helper);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // the bus replays its last event: an earlier one counts as handled, this path's events are not
        ActionHelperEventBus.getInstance().subscribeToEvent().subscribe(e -> e.setHandled(true)).unsubscribe();
        Subscription bus = ActionHelperEventBus.getInstance().subscribeToEvent().filter(e -> !e.getHandled())
                .subscribe(e -> events.add(e.getType() + " " + e.getPath()));
        try {
            presenter.executeActionPath("SWEEPS_DAILY");
            awaitRan(1);
            // Each update with status 3 completes the current action and starts the next. Waiting
            // after each one keeps updates from racing ahead of the controllers.
            for (int i = 2; i <= 4; i++) {
                presenter.updateStatusAndExecute(3);
                awaitRan(i);
            }
            assertEquals(Arrays.asList("SubscreenController-FSSweeps", "AnimationController-ProcessingEntry",
                    "SweepsController-SweepsTokenBonus", "PopupController-GenericPopup"), ran);

            // the last action done completes the path
            presenter.updateStatusAndExecute(3);
            app.await(() -> !events.isEmpty());
            assertEquals(Arrays.asList("CONTENT_PATH_DONE SWEEPS_DAILY"), events);
            // The path's stored status is now 3, the value the updates used for a finished action,
            // and no fifth action ran.
            assertEquals(3, (int) helper.getPathStatus("SWEEPS_DAILY").toBlocking().first());
            assertEquals(4, ran.size());

            // a reset with a re-run starts the path again from its first action
            presenter.resetPath(true, true);
            awaitRan(5);
            assertEquals("SubscreenController-FSSweeps", ran.get(4));
            // After the reset the path is back at status 1 while its first action runs again.
            assertEquals(1, (int) helper.getPathStatus("SWEEPS_DAILY").toBlocking().first());
        } finally {
            // The bus is a singleton, so the subscription is released even when an assertion
            // fails.
            bus.unsubscribe();
        }
    }
}
