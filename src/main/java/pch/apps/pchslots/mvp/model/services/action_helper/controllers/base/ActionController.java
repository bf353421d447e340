/*
 * The contract every action controller implements. Callers choose the overload with a Bundle when
 * an action needs runtime data, and the presenter parameter uses the raw type.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers.base;

import android.os.Bundle;

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;

/**
 * Runs one action of a content path; the bundle form carries runtime parameters.
 */
public interface ActionController {
    void execute(Action action, Presenter presenter, AppLoadManager appLoadManager);

    void execute(Action action, Presenter presenter, AppLoadManager appLoadManager, Bundle bundle);
}
