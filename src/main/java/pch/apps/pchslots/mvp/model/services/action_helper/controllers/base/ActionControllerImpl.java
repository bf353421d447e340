/*
 * Base action controller whose execute records the app load manager it receives, hands the action
 * to the presenter when one is given, logs the action name and posts an ENABLE black-mask state to
 * the view-transition event bus, tagged with the runtime class name. The method is marked
 * CallSuper, so overriding controllers are expected to run this step. The Bundle overload always
 * throws, so only subclasses that override it can handle that call.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import pch.apps.pchslots.dagger.util.ActivityHandler;
import pch.apps.pchslots.eventbus.ViewTransitionEventBus;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;

import timber.log.Timber;

public class ActionControllerImpl implements ActionController {
    /**
     * Set by each execute call rather than in the constructor, so it stays null until the first
     * execute and is replaced by later calls.
     */
    public AppLoadManager mAppLoadManager;
    public ActivityHandler mActivityHandler;
    public AppPref mAppPref;

    public ActionControllerImpl(ActivityHandler activityHandler, AppPref appPref) {
        this.mActivityHandler = activityHandler;
        this.mAppPref = appPref;
    }

    @Override // pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionController
    @CallSuper
    public void execute(Action action, Presenter presenter, AppLoadManager appLoadManager) {
        this.mAppLoadManager = appLoadManager;
        // With a null presenter the action is still logged and the black mask still posted; only
        // the hand-off to the presenter is skipped.
        if (presenter != null) {
            presenter.setAction(action);
        }
        // The action itself must not be null, because its name is read here unconditionally.
        Timber.tag("EVENT_BUS").d("action %s", action.get_actionName());
        // getClass() gives the concrete subclass name, so the posted event identifies which
        // controller triggered the mask.
        ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.ENABLE, getClass().getName());
    }

    public AppPref getAppPref() {
        return this.mAppPref;
    }

    @Override // pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionController
    public void execute(Action action, Presenter presenter, AppLoadManager appLoadManager, Bundle bundle) {
        // Any subclass that needs the Bundle form must override this, since calling the base
        // version always fails with a RuntimeException.
        throw new RuntimeException("Not Implemented");
    }
}
