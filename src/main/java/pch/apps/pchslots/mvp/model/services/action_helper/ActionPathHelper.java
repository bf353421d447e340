/*
 * Declares the operations a presenter uses to drive content paths. They cover starting a path by
 * name, with a chained path to follow or with an article id, and running or rerunning single
 * actions with parameters. They also cover resetting paths and reading or setting the status of
 * paths, actions and missions. The helper holds the current path name and current action itself,
 * while path content is looked up in an AppLoadManager passed with each call. Every operation that
 * runs something takes the Presenter it runs for, and statuses are plain ints that come back as
 * Observables.
 */
package pch.apps.pchslots.mvp.model.services.action_helper;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content;

import rx.Observable;

/**
 * Runs the content paths of the app load: finds the next action of a path, executes it through
 * its controller and keeps the status of paths and actions.
 */
public interface ActionPathHelper {

    /** A screen that runs content paths and hears how they end. */
    interface ActionHelperEventListener {
        /**
         * Receives the name of the path whose action produced the result; the name is never null.
         */
        void afterActionResult(@NonNull String pathName);

        void afterActionGamePlayedAlready();

        void afterBackOnActionExecution();

        void afterErrorOnActionExecution();
    }

    void performPathAction(@Nullable String pathName, @NonNull Presenter<?> presenter, boolean considerInProgressAsNotCompleted, boolean forceUpdate);

    /**
     * Unlike the first overload, this one carries a second, non-null path name to continue with.
     */
    void performPathAndChainAction(@Nullable String pathName, @NonNull String chainContentPath, @NonNull Presenter<?> presenter, boolean considerInProgressAsNotCompleted, boolean forceUpdate);

    void performPathAction(@NonNull Presenter<?> presenter, boolean considerInProgressAsNotCompleted, boolean forceUpdate);

    void performPathAction(@Nullable String pathName, @Nullable Integer articleId, @NonNull Presenter<?> presenter);

    void checkPromoPathStatus(@Nullable String pathName, @NonNull Presenter<?> presenter);

    /**
     * May return null, so callers must handle a path with no content.
     */
    @Nullable
    Content getCurrentContentPath(@NonNull AppLoadManager appLoadManager);

    @Nullable
    Content getContent(@Nullable String path, @NonNull AppLoadManager appLoadManager);

    void executeActionWithParams(@NonNull String actionName, @NonNull String pathName, @NonNull Bundle data, @NonNull Presenter<?> presenter);

    /**
     * Nullable, so callers must handle a helper that holds no current path.
     */
    @Nullable
    String getCurrentContentPathName();

    void setCurrentContentPathName(@NonNull String pathName);

    @Nullable
    Action getCurrentAction();

    void setCurrentAction(@Nullable Action action);

    /**
     * Reports a mission's status as a stream of ints, derived from the listed paths and the bonus
     * path.
     */
    @NonNull
    Observable<Integer> getMissionStatus(@NonNull List<String> pathNames, @NonNull String bonusPath);

    @NonNull
    Observable<Integer> getPathStatus(@Nullable String pathName);

    void loopContentPathAndContinueWithContentPath(boolean shouldBeLoopable, @NonNull Presenter<?> presenter);

    void clearCurrenContentPath();

    void performPathReset(@NonNull Presenter<?> presenter, boolean resetPathStatus, boolean shouldRerunPath);

    void performSingleAction(@NonNull Action action, @NonNull Presenter<?> presenter);

    void reExecuteLastAction(@NonNull Bundle data, @NonNull Presenter<?> presenter, @NonNull AppLoadManager appLoadManager);

    void setActionStatus(int status, @NonNull Presenter<?> presenter);

    /**
     * Sets a path's status through a presenter; the overload below writes it on the given
     * AppLoadManager and accepts a null path name.
     */
    void setPathStatus(int i, @NonNull Presenter<?> presenter, @NonNull String path);

    void setPathStatus(@Nullable String pathName, int i, @NonNull AppLoadManager appLoadManager);

    void updateStatusAndExecuteActionPath(int status, @Nullable String pathName, @NonNull Presenter<?> presenter);

    void updateStatusAndExecuteActionPath(int status, @NonNull Presenter<?> presenter);
}
