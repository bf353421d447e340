/*
 * Runs content paths, which are ordered lists of actions, by loading the AppLoadManager
 * asynchronously and handing each chosen action to the controller that the factory builds from its
 * _actionController name. The asynchronous entry points load the manager on an IO thread, often
 * zipped with the path's stored properties into an AfterStatusUpdateWrapper. They pass it, with a
 * private observer, to RxUtils.smartSubscribeWithRetry for the presenter, and the observer gets
 * results on the main thread. The observers change action and path statuses in place and then call
 * executePathAction. That method starts the first action of the path not at status 3, or posts a
 * done event on ActionHelperEventBus once the path is finished. The current path and action are
 * companion fields, so every instance and every call reads and overwrites the same state.
 */
package pch.apps.pchslots.mvp.model.services.action_helper

import android.os.Bundle
import android.text.TextUtils

import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories.ActionControllerFactory
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.presenter.MainPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content
import pch.apps.pchslots.utils.RxUtils
import pch.apps.pchslots.utils.cons.Constants

import rx.Completable
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * appData supplies the AppLoadManager and the per-path stored properties, and also stores the
 * chained path. controllerFactory turns an action's _actionController name into the controller
 * whose execute runs that action.
 */
class ActionPathHelperImpl(@JvmField val appData: AppDataService,
                           @JvmField val controllerFactory: ActionControllerFactory) : ActionPathHelper {

    /**
     * Shared state for all instances. A path made current by one caller changes what later calls
     * act on, such as performPathAction(presenter, …), setActionStatus or
     * loopContentPathAndContinueWithContentPath.
     */
    companion object {
        /**
         * A path named with this prefix plus HOME or DAILYPRIZE is handled in
         * processCheckPromoPath without a lookup in mapContent; a one-off subscreen action is
         * built for it instead.
         */
        const val ARTIFICIAL_SUB_SCREEN_PATH_PREFIX = "PATH_SUBSCREEN_"
        /**
         * Set by setCurrentContentPathName, by executePathAction when a path with a different name
         * runs, and by executeSingleAction. It is cleared by clearCurrenContentPath.
         * processSetActionStatus reads properties for it, using an empty name when it is null.
         */
        @JvmField
        var currentPath: String? = null
        /**
         * The action whose status processActionStatus writes. When it was taken from a manager's
         * list, a status written to it is visible through that list, because both refer to the
         * same object.
         */
        @JvmField
        var currentAction: Action? = null


        /**
         * Rebinds currentAction to the action with the same _name in the given manager's list for
         * currentPath, so later status writes land on that manager's objects. Nothing changes when
         * currentPath is null or empty, or when there is no current action. If no name matches, or
         * the path has no list, currentAction becomes null. With duplicate names the last match
         * wins, because the loop does not stop early.
         */
        fun resetCurrentAction(appLoadManager: AppLoadManager) {

            if (!TextUtils.isEmpty(currentPath) && currentAction != null) {
                var found = false
                // contentMap gives a path's list of Action objects, while mapContent, used
                // elsewhere, gives the path's Content with its own _status.
                val contentList: List<Action>? = appLoadManager.contentMap?.get(currentPath)
                contentList?.forEach { action ->
                    if (action?._name == currentAction?._name) {
                        currentAction = action
                        found = true
                    }
                }

                // the action was not found. reset the current action
                if (!found) {
                    currentAction = null
                }

            }

        }

    }

    /**
     * Shared body of the path-running entry points. When chainContentPath is not null, it is first
     * stored as the CHAINED_CONTENTPATH property of pathName, or of an empty name when pathName is
     * null. The wrapper from wrapAppLoadManager then goes to processFirstExecuteActionResult.
     * andThen subscribes to the load only after the store has completed.
     */
    private fun _performPathAction(pathName: String?, chainContentPath: String?, presenter: Presenter<*>, considerInProgressAsNotCompleted: Boolean, forceUpdate: Boolean) {
        Timber.tag("ACTION_HELPER_EXECUTION").d("Tile performPathAction $pathName")
        Timber.tag("ACTION_HELPER_EXECUTION").d("performPathAction without update!")

        // stores the chained content path first, when one was given
        val chainedObs = Completable.merge(Observable.fromCallable { chainContentPath != null }.map { shouldChain: Boolean ->
            var s: Completable

            // The check sits inside fromCallable and Completable.merge, so the decision and the
            // store happen on subscription, on the IO scheduler set below, not while the chain is
            // being built.
            if (shouldChain) {

                Timber.tag("ACTION_HELPER_EXECUTION").d("setting chainedContentPath: %s", chainContentPath)
                // The !! cannot fail here, because shouldChain is true only when chainContentPath
                // was not null.
                s = appData.storeContentPathProperty(AppDataService.ContentPathProperties.CHAINED_CONTENTPATH, pathName.orEmpty(), chainContentPath!!)
            } else {
                s = Completable.complete()

            }

            s
        })

        // The store and the load run on an IO thread. The observer runs controllers and calls the
        // presenter, so it receives the result on the main thread.
        val observable = chainedObs.andThen(wrapAppLoadManager(forceUpdate, pathName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val observer = processFirstExecuteActionResult(pathName, presenter, considerInProgressAsNotCompleted)
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
    }

    /**
     * considerInProgressAsNotCompleted matters only when the path is at status 2. In that case
     * actions at status 2 or 4 are treated like status 1 and trigger a run (see
     * _processFirstExecuteActionResult).
     */
    override fun performPathAction(pathName: String?, presenter: Presenter<*>, considerInProgressAsNotCompleted: Boolean, forceUpdate: Boolean) {

        _performPathAction(pathName, null, presenter, considerInProgressAsNotCompleted, forceUpdate)

    }

    override fun performPathAndChainAction(pathName: String?, chainContentPath: String, presenter: Presenter<*>, considerInProgressAsNotCompleted: Boolean, forceUpdate: Boolean) {
        Timber.d("performPathAndChainAction, setting current action as completed")
        // Status 3 is the value processActionStatus counts as completed. The change is made in
        // memory on the shared currentAction before the path is loaded, and this method does not
        // save it.
        currentAction?._status = 3


        _performPathAction(pathName, chainContentPath, presenter, considerInProgressAsNotCompleted, forceUpdate)


    }

    /**
     * Re-runs whichever path the shared currentPath names at the moment of this call.
     */
    override fun performPathAction(presenter: Presenter<*>, considerInProgressAsNotCompleted: Boolean, forceUpdate: Boolean) {
        _performPathAction(currentPath, null, presenter, considerInProgressAsNotCompleted, forceUpdate)
    }


    /**
     * Loads without forcing an update. processCheckPromoPath then handles the two artificial
     * subscreen names, rejects a real path already at status 3, and runs any other path.
     */
    override fun checkPromoPathStatus(pathName: String?, presenter: Presenter<*>) {
        Timber.tag("ACTION_HELPER_PROMO").d("checkPromoPathStatus for $pathName")

        val observable = wrapAppLoadManager(false, pathName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = processCheckPromoPath(pathName, presenter)
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
    }


    /**
     * Unlike getContent, this requires mapContent to be non-null. A null currentPath is used as
     * the key as it is.
     */
    override fun getCurrentContentPath(appLoadManager: AppLoadManager): Content? {
        return appLoadManager.mapContent!![currentPath]
    }


    override fun getContent(path: String?, appLoadManager: AppLoadManager): Content? {
        return appLoadManager.mapContent?.get(path)
    }

    /**
     * On the IO thread, makes the first action named actionName in pathName's list current. On the
     * main thread, it runs that action's controller with data. If nothing matched, currentAction
     * keeps its earlier value, and the controller runs only if that earlier action has the same
     * name.
     */
    override fun executeActionWithParams(actionName: String, pathName: String, data: Bundle, presenter: Presenter<*>) {

        val so = appData.getAppLoadManager(false, false)
        val s: Observable<AppLoadManager> = so.map { appLoadManager ->
            // makes the named action of the path the current one
            appLoadManager.contentMap?.get(pathName)?.firstOrNull { it._name == actionName }?.let { currentAction = it }
            appLoadManager
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The name check runs on the main thread after the switch. It guards against currentAction
        // having been left unchanged, or replaced through the shared field, in the meantime.
        val observable: Action1<AppLoadManager> = Action1{ appLoadManager: AppLoadManager? ->

            if (currentAction?._name == actionName) {
                controllerFactory.setupController(currentAction?._actionController).execute(currentAction, presenter, appLoadManager, data)
            }

        }


        val errorAction = Action1<Throwable>{ error ->
            Timber.tag("ACTION_HELPER_EXECUTION").e(error, "There was an error while executing the action $actionName with params")
        }

        // Errors are only logged; unlike the path flows, nothing hides a loading indicator here.
        RxUtils.smartSubscribeWithRetry(presenter, s, observable, errorAction)
    }

    override fun getCurrentContentPathName(): String? {
        return currentPath
    }

    // In this class a bare currentAction is the interface's getter and setter below, so these two
    // name the companion's field.
    override fun getCurrentAction(): Action? {
        return ActionPathHelperImpl.currentAction
    }

    /**
     * No schedulers are set, so the caller chooses threads and subscribes. The emitted value comes
     * from the list overload of checkPathStatus: 100, 101 or -1.
     */
    override fun getMissionStatus(pathNames: List<String>, bonusPath: String): Observable<Int> {
        val appLoadObservable = appData.getAppLoadManager(false, false)
        val checkMoneyMission = appLoadObservable.map(processMissionStatus(pathNames, bonusPath))
        return checkMoneyMission
    }


    /**
     * Emits the path's _status, or 404 when the path is not in mapContent. No schedulers are set
     * here.
     */
    override fun getPathStatus(pathName: String?): Observable<Int> {
        val so = appData.getAppLoadManager(false, false)
        return so.map { appLoadManager -> checkPathStatus(pathName, appLoadManager) }
    }

    /**
     * With a non-empty currentPath, this sets the current action to status 3 and checks whether
     * the path is now complete. processResetAction then sets the loop flag on a trailing
     * ResetContentPath action and continues the path. Nothing happens when currentPath is null or
     * empty.
     */
    override fun loopContentPathAndContinueWithContentPath(shouldBeLoopable: Boolean, presenter: Presenter<*>) {
        if (currentPath != null && !currentPath!!.equals("", ignoreCase = true)) {
            val observable = processSetActionStatus(3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            val observer = processResetAction(currentPath!!, shouldBeLoopable, presenter)
            RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
        }
    }

    override fun clearCurrenContentPath() {
        currentPath = null
    }

    /**
     * Resets every action of currentPath to status 1, and the path itself too when resetPathStatus
     * is true. shouldRerunPath then chooses between running the path again and posting a CP_RESET
     * event.
     */
    override fun performPathReset(presenter: Presenter<*>, resetPathStatus: Boolean, shouldRerunPath: Boolean) {
        val observable = wrapAppLoadManager(false, currentPath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = processResetActionPath(currentPath, presenter, resetPathStatus, shouldRerunPath)
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
    }

    /**
     * Runs one given action outside the path order. executeSingleAction first makes the path that
     * holds it current. Errors are only logged, and no loading indicator is hidden.
     */
    override fun performSingleAction(action: Action, presenter: Presenter<*>) {
        val observable = appData.getAppLoadManager(false, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = processExecuteSingleAction(action, presenter)
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
    }

    /**
     * Runs synchronously on the caller's thread with the manager the caller supplies, without any
     * loading step. currentAction and its controller name are passed on as they are.
     */
    override fun reExecuteLastAction(data: Bundle, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        controllerFactory.setupController(currentAction?._actionController).execute(currentAction, presenter, appLoadManager, data)
    }

    /**
     * Writes status to currentAction and marks the path 3 when all its actions are at 3. No next
     * action starts, because processUpdateActionStatusResult ignores the result.
     */
    override fun setActionStatus(status: Int, presenter: Presenter<*>) {
        val observable = processSetActionStatus(status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = processUpdateActionStatusResult()
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
    }

    override fun setCurrentContentPathName(pathName: String) {
        currentPath = pathName
    }


    /**
     * Asynchronous form of the three-argument setPathStatus: loads the manager and applies the
     * change in a map step on the IO thread. The result is discarded and errors are only logged.
     */
    override fun setPathStatus(i: Int, presenter: Presenter<*>, path: String) {

        val observable1 = appData.getAppLoadManager(false, false)
        val observable = observable1.map(processSetPathStatus(i, path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = processUpdatePathStatusResult()
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)

    }

    /**
     * Derives a bonus path status from the listed paths and stores it on the bonus Content.
     * Example: listed statuses [3, 1] → the second path is at 1, so the bonus is set to 100 and
     * 100 is returned. With [3, 3] the loop ends and the bonus gets 101. If the bonus path is
     * missing, -1 is returned with no change. Each listed path must exist in mapContent, because
     * its lookup uses !!.
     */
    private fun checkPathStatus(pathNamesList: List<String>, bonusPath: String, appLoadManager: AppLoadManager): Int {

        var bonusPathObj = appLoadManager.mapContent!![bonusPath]

        if (bonusPathObj != null) {
            for (pathName in pathNamesList) {
                val pathStatus = appLoadManager.mapContent!![pathName]!!._status


                Timber.tag("ACTION_HELPER_EXECUTION").d("Action Path " + pathName + " status: " + pathStatus)

                // a path still at status 1 or 2 puts the bonus path at status 100
                if (pathStatus == 1 || pathStatus == 2) {
                    bonusPathObj._status = 100
                    return bonusPathObj._status
                }
            }

            bonusPathObj._status = 101
            return bonusPathObj._status
        }

        return -1


    }

    /**
     * Resumes a path at a given action id; articleId must be non-null because of the !! below.
     * Actions before the match become 3, and the match and every later action become 1. The path
     * then runs from the match.
     */
    override fun performPathAction(pathName: String?, articleId: Int?, presenter: Presenter<*>) {
        val observable = wrapAppLoadManager(false, pathName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = processFirstExecuteActionResult(pathName, articleId!!, presenter)
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
    }

    /**
     * Synchronous and in place. A path already at status 4 is never overwritten, and a path
     * missing from mapContent is ignored.
     */
    override fun setPathStatus(pathName: String?, i: Int, appLoadManager: AppLoadManager) {
        val contentPath = appLoadManager.mapContent!![pathName]

        if (contentPath != null && contentPath._status != 4) {
            contentPath._status = i
            Timber.tag("ACTION_HELPER_EXECUTION").d("Set Path $pathName to status $i!")
        }


    }

    /**
     * The log line runs before the assignment, so it prints the action being replaced.
     */
    override fun setCurrentAction(action: Action?) {
        Timber.tag("ACTION_HELPER_EXECUTION").d("Current action " + (currentAction?._name ?: "null"))
        ActionPathHelperImpl.currentAction = action
    }


    /**
     * The status write and the completion check use currentPath, not pathName. Example: with
     * currentPath A and pathName B, A's current action and A's completion are updated.
     * executePathAction then runs B and may close A as it switches.
     */
    override fun updateStatusAndExecuteActionPath(status: Int, pathName: String?, presenter: Presenter<*>) {
        val observable = processSetActionStatus(status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = processExecuteActionResult(pathName, presenter)
        RxUtils.smartSubscribeWithRetry(presenter, observable, observer)
    }

    /**
     * Same as the overload above, with the path taken from currentPath at call time.
     */
    override fun updateStatusAndExecuteActionPath(status: Int, presenter: Presenter<*>) {
        val s = processSetActionStatus(status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val o = processExecuteActionResult(currentPath, presenter)
        RxUtils.smartSubscribeWithRetry(presenter, s, o)
    }

    /**
     * The wrapper can be null when wrapAppLoadManager got no manager; onNext then does nothing.
     */
    private fun processCheckPromoPath(pathName: String?, presenter: Presenter<*>): Observer<AfterStatusUpdateWrapper> {
        return object : Observer<AfterStatusUpdateWrapper> {

            override fun onNext(afterStatusUpdateWrapper: AfterStatusUpdateWrapper?) {

                afterStatusUpdateWrapper?.let {
                    val appLoadManager = it.appLoadManager

                    Timber.tag("ACTION_HELPER_EXECUTION").d("Promo Path name: %s", pathName)
                    // Only these two exact names skip the mapContent lookup. Any other name,
                    // including other names with the prefix, must exist in mapContent, because
                    // contentPath!! follows.
                    if (pathName == ARTIFICIAL_SUB_SCREEN_PATH_PREFIX + "HOME" || pathName == ARTIFICIAL_SUB_SCREEN_PATH_PREFIX + "DAILYPRIZE") {
                        // artificial subscreen path: run a dummy subscreen action
                        var ar = Action()
                        // This Action exists only for this call and is not added to any list in
                        // the manager. The force flag below is passed to the controller in the
                        // Bundle.
                        ar._id = 4553
                        ar._actionController = "SubscreenController"
                        ar._actionName = "SubscreenController-" + if (pathName == ARTIFICIAL_SUB_SCREEN_PATH_PREFIX + "HOME") "HOME" else "DAILYPRIZE"
                        var controller = controllerFactory.setupController(ar._actionController)
                        var bundle = Bundle()
                        bundle.putBoolean("EXECUTE_PARAM_FORCE_EXECUTION", true)
                        controller.execute(ar, presenter, appLoadManager, bundle)

                    } else {

                        val contentPath = appLoadManager.mapContent!![pathName]

                        // A path at status 3 does not run again: the presenter gets the
                        // COMPLETED_CONTENT_ERROR code through setProgress. The return leaves
                        // onNext, since let is inline.
                        if (contentPath!!._status == 3) {
                            presenter.setProgress(Constants.ERRORS.COMPLETED_CONTENT_ERROR.code)
                            return
                        }

                        Timber.tag("ACTION_HELPER_EXECUTION").d("On processCheckPromoPath %s", pathName)
                        executePathAction(pathName, presenter, afterStatusUpdateWrapper)
                    }
                }
            }

            override fun onCompleted() {

            }

            /**
             * The loading indicator is hidden only for a MainPresenter; other presenters see
             * nothing beyond the log.
             */
            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processCheckPromoPatprocessCheckPromoPathh Error")

                dismissDialogs(presenter)
            }
        }
    }

    /**
     * Observer for the status-update flows. The wrapper's isContentPathDone, set by
     * processActionStatus, is what lets executePathAction post the done event for a path that has
     * just finished.
     */
    private fun processExecuteActionResult(pathName: String?, presenter: Presenter<*>): Observer<AfterStatusUpdateWrapper> {
        return object : Observer<AfterStatusUpdateWrapper> {
            override fun onNext(afterStatusUpdateWrapping: AfterStatusUpdateWrapper) {
                Timber.tag("ACTION_HELPER_EXECUTION").d("executed action for %s (3)", pathName)
                executePathAction(pathName, presenter, afterStatusUpdateWrapping)
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processExecuteActionResult Error")
                dismissDialogs(presenter)
            }
        }
    }


    /**
     * A null wrapper, meaning no manager was loaded, is dropped without any action or error.
     */
    private fun processFirstExecuteActionResult(pathName: String?, presenter: Presenter<*>, considerInProgressAsNotCompleted: Boolean): Observer<AfterStatusUpdateWrapper> {
        return object : Observer<AfterStatusUpdateWrapper> {
            override fun onNext(afterStatusUpdateWrapping: AfterStatusUpdateWrapper?) {
                if (afterStatusUpdateWrapping != null) {

                    _processFirstExecuteActionResult(afterStatusUpdateWrapping, pathName, presenter, considerInProgressAsNotCompleted)

                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processExecuteActionResult Error")
                dismissDialogs(presenter)
            }
        }
    }


    /**
     * Example: action ids [10, 11, 12, 13] with articleId 12 → 10 and 11 become 3, 12 and 13
     * become 1, and the path runs from 12. If no id matches, every action ends at 3 and nothing
     * runs; no done event is posted and the path's own status is unchanged.
     */
    private fun processFirstExecuteActionResult(pathName: String?, articleId: Int, presenter: Presenter<*>): Observer<AfterStatusUpdateWrapper> {
        return object : Observer<AfterStatusUpdateWrapper> {
            override fun onNext(afterStatusUpdateWrapping: AfterStatusUpdateWrapper?) {
                if (afterStatusUpdateWrapping != null) {
                    val appLoadManager = afterStatusUpdateWrapping.appLoadManager
                    var foundMissedArticle: Action? = null

                    // pathName must have a list in contentMap, because it is read with !!.
                    val contentPathActionList = appLoadManager.contentMap!![pathName]
                    for (action in contentPathActionList!!) {

                        if (action._id == articleId) {
                            action._status = 1
                            foundMissedArticle = action
                        } else if (foundMissedArticle != null) {
                            action._status = 1
                        } else {
                            //if action didn't matched with missedArticleId, then set the action status to 3;
                            if (action._status != 3) {
                                action._status = 3
                            }

                        }
                    }
                    if (foundMissedArticle != null) {
                        executePathAction(pathName, presenter, afterStatusUpdateWrapping)
                    }
                }
            }


            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processExecuteActionResult Error")
                dismissDialogs(presenter)
            }
        }
    }


    private fun processExecuteSingleAction(action: Action, presenter: Presenter<*>): Observer<AppLoadManager> {
        return object : Observer<AppLoadManager> {
            override fun onNext(appLoadManager: AppLoadManager) {
                executeSingleAction(action, presenter, appLoadManager)
                Timber.tag("ACTION_HELPER_EXECUTION").d("executed action %s", action._actionName)
            }


            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processExecuteActionResult Error")
            }
        }
    }


    /**
     * Adapts the list overload of checkPathStatus to a map step for getMissionStatus.
     */
    private fun processMissionStatus(pathNames: List<String>, bonusPath: String): Func1<AppLoadManager, Int> {
        return Func1 { appLoadManager: AppLoadManager -> checkPathStatus(pathNames, bonusPath, appLoadManager) }
    }

    /**
     * Runs after processSetActionStatus. If the last action of pathName is a ResetContentPath
     * action, its loop flag takes shouldBeLoopable. The path then continues through
     * _processFirstExecuteActionResult, with actions in progress counted as not completed. The
     * list must be non-empty, because its last element is read by index.
     */
    private fun processResetAction(pathName: String, shouldBeLoopable: Boolean, presenter: Presenter<*>): Observer<AfterStatusUpdateWrapper> {
        return object : Observer<AfterStatusUpdateWrapper> {
            override fun onNext(afterStatusUpdateWrapping: AfterStatusUpdateWrapper) {

                var actionList = afterStatusUpdateWrapping.appLoadManager.contentMap!![pathName]

                val action = actionList!![actionList.size - 1]


                if (action._actionController == "ResetContentPath") {
                    action.isLoopContentPath = shouldBeLoopable
                }

                _processFirstExecuteActionResult(afterStatusUpdateWrapping, pathName, presenter, true)
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processExecuteActionResult Error")
                dismissDialogs(presenter)
            }
        }
    }

    /**
     * Observer that resets the actions of the given content path.
     */
    private fun processResetActionPath(pathName: String?, presenter: Presenter<*>, resetPathStatus: Boolean, shouldRerunPath: Boolean): Observer<AfterStatusUpdateWrapper> {
        return object : Observer<AfterStatusUpdateWrapper> {
            override fun onNext(afterStatusUpdateWrapping: AfterStatusUpdateWrapper?) {
                resetAllPathActions(pathName, presenter, afterStatusUpdateWrapping, resetPathStatus, shouldRerunPath)
            }

            override fun onCompleted() {
            }

            /**
             * Errors are only logged and the loading indicator is left as it is.
             */
            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processResetActionPath Error")
            }
        }
    }

    /**
     * Sets the given status on the current action and pairs the app load manager with the
     * properties of the current content path.
     */
    private fun processSetActionStatus(status: Int): Observable<AfterStatusUpdateWrapper> {
        // The status write happens inside the zip function, so it takes effect when the result is
        // subscribed to, not when this method is called. One wrapper is emitted per pair of
        // values.
        val appLoadObservable = appData.getAppLoadManager(false, false)
        // currentPath is read here, at call time. If another call changes it before subscription,
        // the properties and the status check can refer to different paths.
        val CPPropertiesObs = appData.getPropertiesForContentPath(currentPath.orEmpty())

        val updateStatus = Observable.zip(appLoadObservable, CPPropertiesObs, Func2<AppLoadManager, Map<AppDataService.ContentPathProperties, Any>, AfterStatusUpdateWrapper> { appLoadManager, properties ->
            val contentPathDone = processActionStatus(status, appLoadManager)
            Timber.tag("ACTION_HELPER_EXECUTION").d("ContentPath properties: %s", properties)

            // isContentPathDone carries processActionStatus's answer through to executePathAction;
            // wrapAppLoadManager puts null here instead.
            AfterStatusUpdateWrapper(appLoadManager, contentPathDone, properties)
        })

        return updateStatus
    }

    /**
     * Emits the same manager after the in-place change, so the chain keeps carrying it.
     */
    private fun processSetPathStatus(i: Int, pathName: String): Func1<AppLoadManager, AppLoadManager> {
        return Func1 { appLoadManager: AppLoadManager ->
            setPathStatus(pathName, i, appLoadManager)
            appLoadManager
        }

    }

    /**
     * The status change was already made upstream in processSetActionStatus, so a successful
     * result needs no further work.
     */
    private fun processUpdateActionStatusResult(): Observer<AfterStatusUpdateWrapper> {
        return object : Observer<AfterStatusUpdateWrapper> {
            override fun onNext(afterStatusUpdateWrapping: AfterStatusUpdateWrapper?) {
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processUpdateActionStatusResult Error")
            }
        }
    }

    /**
     * As with processUpdateActionStatusResult, the work is done upstream in the map step.
     */
    private fun processUpdatePathStatusResult(): Observer<AppLoadManager> {
        return object : Observer<AppLoadManager> {
            override fun onNext(appLoadManager: AppLoadManager?) {
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "processUpdatePathStatusResult Error")
            }
        }
    }

    /**
     * reset all the actions of the given path

     * @param pathName   path name to be reset
     * @param presenter
     */
    private fun resetAllPathActions(pathName: String?, presenter: Presenter<*>, afterStatusUpdateWrapping: AfterStatusUpdateWrapper?, resetStatus: Boolean, shouldRerunPath: Boolean) {
        // Any exception, including ones from the event bus, is caught and logged. Statuses reset
        // before the failure stay reset.
        try {
            Timber.tag("ACTION_HELPER_EXECUTION").d("resetAllPathActions pathName is %s", pathName)

            if (afterStatusUpdateWrapping != null) {
                val appLoadManager = afterStatusUpdateWrapping.appLoadManager
                // A path missing from mapContent is skipped, and no event is posted.
                val contentPath = appLoadManager.mapContent!![pathName]

                if (contentPath != null) {

                    // resetStatus affects only the path's own status. Every action is set back to
                    // 1 and has isRewarded cleared regardless of it.
                    if (resetStatus) {
                        contentPath._status = 1
                    }
                    for (action in contentPath._actions) {
                        action._status = 1
                        action.isRewarded = false

                        Timber.tag("ACTION_HELPER_EXECUTION").d("Action: " + action._actionName + " Status: " + action._status)
                    }

                    // With shouldRerunPath the path runs again at once from its first action,
                    // which is now at status 1. Otherwise listeners get CP_RESET together with the
                    // stored chained path, or an empty string when there is none.
                    if (shouldRerunPath) {
                        Timber.tag("ACTION_HELPER_EXECUTION").d("Finished resetting path actions, run path %s", pathName)
                        executePathAction(pathName, presenter, afterStatusUpdateWrapping)
                    } else {

                        var chainedPath = checkForCPChainedFlag(afterStatusUpdateWrapping)
                        ActionHelperEventBus.getInstance().post(ActionHelperEventBus.ActionHelperEvent(ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.CP_RESET, pathName, chainedPath), javaClass.name)
                    }


                }

            }
        } catch(e:Exception) {
            Timber.tag("ACTION_HELPER_EXECUTION").e("resetAllPathActions Error: $e")
        }

    }

    /**
     * Pairs the manager, fetched again when forceUpdate is true, with the stored properties of
     * pathName (or of an empty name when it is null). isContentPathDone stays null, so
     * executePathAction decides completion from the path's own status. A null manager gives a null
     * wrapper, which every observer fed from here skips.
     */
    private fun wrapAppLoadManager(forceUpdate: Boolean, pathName: String?): Observable<AfterStatusUpdateWrapper> {
        val appLoadObservable = appData.getAppLoadManager(forceUpdate, false)
        val CPPropertiesObs = appData.getPropertiesForContentPath(pathName.orEmpty())

        val wrapped = Observable.zip(appLoadObservable, CPPropertiesObs, Func2<AppLoadManager, Map<AppDataService.ContentPathProperties, Any>, AfterStatusUpdateWrapper> { appLoadManager: AppLoadManager?, properties ->
            var wrapper: AfterStatusUpdateWrapper? = null
            if (appLoadManager != null) {
                Timber.tag("ACTION_HELPER_EXECUTION").d("ContentPath properties: %s", properties)
                wrapper = AfterStatusUpdateWrapper(appLoadManager, null, properties)
            }
            wrapper
        })

        return wrapped
    }

    /**
     * Makes pathName current, possibly closing the previous path, and then starts the first action
     * of pathName not at status 3. If pathName is itself at status 3, it hides the loading
     * indicator and treats the path as done instead. A done event is posted when the path is done
     * and this call did not close a previous path. All exceptions are caught and logged.
     */
    private fun executePathAction(pathName: String?, presenter: Presenter<*>, afterStatusUpdateWrapping: AfterStatusUpdateWrapper?) {
        afterStatusUpdateWrapping?.let {
            val appLoadManager = afterStatusUpdateWrapping.appLoadManager
            var contentPathDone: Boolean? = afterStatusUpdateWrapping.isContentPathDone
            var changeToNewPath = false


            Timber.tag("ACTION_HELPER_EXECUTION").d("executePathAction isContentPathDone %s", contentPathDone)
            try {
                Timber.tag("ACTION_HELPER_EXECUTION").d("Tile ActionPathHelperImpl execute path  " + pathName)
                var candidatePath = pathName
                // Pending is read before currentPath changes. It is true only when pathName exists
                // in mapContent and the wrapper's PENDING_QUEUE flag is set.
                val isPending = checkIfContentPathIsPending(candidatePath, appLoadManager, afterStatusUpdateWrapping)
                var chainedContentPath: String? = null
                if (pathName != null) {

                    chainedContentPath = checkForCPChainedFlag(afterStatusUpdateWrapping)

                    if (ActionPathHelperImpl.currentPath == null) {
                        ActionPathHelperImpl.currentPath = pathName
                    }

                    // Names differing only in case count as the same path, and currentPath keeps
                    // its old spelling. Example: current path A at status 2 with actions [3, 2],
                    // and pathName B. A has no action at 1, so A becomes 3 and changeToNewPath is
                    // set. Had A an action at 1, A would be left as it is and only currentPath
                    // would move to B.
                    if (!ActionPathHelperImpl.currentPath!!.equals(pathName, ignoreCase = true)) {
                        var currentcontentPath: Content? = appLoadManager.mapContent?.get(ActionPathHelperImpl.currentPath)
                        // A previous path missing from mapContent gives 0 and is left alone, as is
                        // one at status 3 or 4.
                        val cpStatus: Int = currentcontentPath?._status ?: 0

                        Timber.tag("ACTION_HELPER_EXECUTION").d("Previous Content Path Status: " + cpStatus)

                        if (cpStatus != 0 && cpStatus != 3 && cpStatus != 4) {
                            var hasCompletableActions = false
                            for (action in currentcontentPath!!._actions) {
                                if (action._status == 1) {
                                    hasCompletableActions = true
                                }
                            }

                            Timber.tag("ACTION_HELPER_EXECUTION").d("hasCompletableActions: " + hasCompletableActions)

                            if (!hasCompletableActions) {

                                Timber.tag("ACTION_HELPER_EXECUTION").d("OLD CP: %s completed! switching to the CP: %s ", currentPath, pathName)

                                currentcontentPath._status = 3

                                changeToNewPath = true

                            }


                        }


                        ActionPathHelperImpl.currentPath = pathName
                    }


                    Timber.tag("ACTION_HELPER_EXECUTION").d("Executing Current Path: " + currentPath)


                    // A path missing from mapContent gives 404, which is not 3, so the first
                    // branch is taken.
                    var pathStatus: Int = checkPathStatus(pathName, appLoadManager)

                    Timber.tag("ACTION_HELPER_EXECUTION").d("Tile pathStatus = " + pathStatus)

                    if (pathStatus != 3) {

                        val actionList = getActionList(pathName, appLoadManager)
                        Timber.tag("ACTION_HELPER_EXECUTION").d("Tile getActionList " + pathName)


                        if (actionList != null) {
                            Timber.tag("ACTION_HELPER_EXECUTION").d("Tile actionList is not null!")
                            Timber.tag("ACTION_HELPER_EXECUTION").d("Tile actionList size =  " + actionList.size)

                            // Only one action starts per call, because the loop breaks after the
                            // first action not at status 3. Later steps come from another call,
                            // such as updateStatusAndExecuteActionPath.
                            for (i in 0 until actionList.size) {

                                val action = actionList[i] as Action
                                if (action._status != 3) {
                                    Timber.tag("ACTION_HELPER_EXECUTION").d("executing  next action  the contentPath  action: %s controller %s", action._actionName, action._actionController)
                                    // The three-argument execute is used, so no Bundle reaches the
                                    // controller, unlike in executeActionWithParams.
                                    controllerFactory.setupController(action._actionController).execute(action, presenter, appLoadManager)
                                    break
                                }
                            }
                        }
                    } else {


                        if (pathStatus == 3) {
                            dismissDialogs(presenter)
                        }
                        // When the wrapper carried no completion flag, a path already at 3 counts
                        // as done. A false flag from processActionStatus is kept, so no event
                        // follows.
                        if (contentPathDone == null) {
                            contentPathDone = true
                        }

                        Timber.tag("ACTION_HELPER_EXECUTION").d("Action Status: %s", pathStatus)
                    }
                } else {
                    Timber.tag("ACTION_HELPER_EXECUTION").d("Path was null!")
                }

                Timber.tag("ACTION_HELPER_EXECUTION").d("contentPathDone: %s  and changeToNewPath %s", if (contentPathDone != null) contentPathDone else "null", changeToNewPath)
                // If this call closed the previous path, no event is posted even when pathName is
                // done.
                if (contentPathDone != null && contentPathDone == true && !changeToNewPath) {

                    Timber.tag("ACTION_HELPER_EXECUTION").d("callBackAfterExecuteAndUpdate notifying!")
                    notifyContentPathDone(pathName, isPending, chainedContentPath)


                }
            } catch (e: Exception) {
                Timber.tag("ACTION_HELPER_EXECUTION").e(e, "Error occurred in executePathAction!")
            }
        }
    }

    /**
     * Returns the stored chained path as text. It returns an empty string when there is no
     * wrapper, no properties entry or a null value.
     */
    private fun checkForCPChainedFlag(afterStatusUpdateWrapping: AfterStatusUpdateWrapper?): String {
        val chainedContentPathObj = afterStatusUpdateWrapping?.properties?.get(AppDataService.ContentPathProperties.CHAINED_CONTENTPATH)

        return chainedContentPathObj?.toString() ?: ""
    }

    /**
     * The stored PENDING_QUEUE value is cast, not converted, so it must be a Boolean.
     */
    private fun checkForCPPendingFlag(afterStatusUpdateWrapping: AfterStatusUpdateWrapper?): Boolean {
        val pendingContentPathObj = afterStatusUpdateWrapping?.properties?.get(AppDataService.ContentPathProperties.PENDING_QUEUE)

        return if (pendingContentPathObj != null) pendingContentPathObj as Boolean else false
    }

    /**
     * candidatePath is used only to check that the path exists. The flag itself comes from the
     * properties already loaded into the wrapper.
     */
    private fun checkIfContentPathIsPending(candidatePath: String?, appLoadManager: AppLoadManager, afterStatusUpdateWrapping: AfterStatusUpdateWrapper?): Boolean {

        val contentPath = appLoadManager.mapContent!![candidatePath]
        return contentPath?.let {
            checkForCPPendingFlag(afterStatusUpdateWrapping)
        } ?: false
    }


    /**
     * 404 stands for a path missing from mapContent. It equals none of the statuses the callers
     * test, which are 3 and 4.
     */
    private fun checkPathStatus(pathName: String?, appLoadManager: AppLoadManager): Int {
        val contentPath = appLoadManager.mapContent!![pathName]
        var pathStatus = contentPath?.let {
            it._status
        } ?: 404

        return pathStatus
    }


    /**
     * Only a MainPresenter has its loading indicator hidden; other presenters are left as they
     * are.
     */
    private fun dismissDialogs(presenter: Presenter<*>) {
        if (presenter is MainPresenter) {
            presenter.hideLoadingIndicator()
        }
    }


    /**
     * If the action is in no list, currentPath is unchanged. Membership uses equals on Action, and
     * the first matching entry in the map's iteration order wins.
     */
    private fun executeSingleAction(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        // the action runs in the content path that holds it, as executePathAction runs a path's actions
        appLoadManager.contentMap.entries.firstOrNull { action in it.value }?.let { currentPath = it.key }
        controllerFactory.setupController(action._actionController).execute(action, presenter, appLoadManager)
    }

    /**
     * Reads contentMap, not mapContent, so a path can have a Content entry yet no list here. Both
     * the manager and contentMap must be non-null.
     */
    private fun getActionList(pathName: String?, appLoadManager: AppLoadManager?): List<Action>? {
        return appLoadManager!!.contentMap!![pathName]
    }


    /**
     * A path flagged pending posts PENDING_CONTENT_PATH_DONE and any other path posts
     * CONTENT_PATH_DONE. The chained path name goes with the event.
     */
    private fun notifyContentPathDone(contentPath: String?, wasPending: Boolean, chainedContentPath: String?) {
        val type = if (wasPending) ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.PENDING_CONTENT_PATH_DONE else ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.CONTENT_PATH_DONE
        ActionHelperEventBus.getInstance().post(ActionHelperEventBus.ActionHelperEvent(type, contentPath, chainedContentPath), javaClass.name)
    }


    /**
     * Writes status to currentAction, then reports whether currentPath is done. If either shared
     * field is null it returns false with no change, and a path already at 3 or 4 returns true.
     * Otherwise it counts actions: 4 of 4 at status 3 → path set to 3, true; 3 of 4 → false; no
     * actions → false.
     */
    private fun processActionStatus(status: Int, appLoadManager: AppLoadManager): Boolean {

        if (currentAction == null || currentPath == null) {

            return false
        }

        currentAction?._status = status
        val pathStatus = checkPathStatus(currentPath, appLoadManager)


        if (pathStatus == 3 || pathStatus == 4) {
            Timber.tag("ACTION_HELPER_EXECUTION").d("processActionStatus the path %s is already completed with status %s ", currentPath, pathStatus)

            return true
        }


        var currentcontentPathDone = false
        val contentPath = appLoadManager.mapContent?.let {
            it[currentPath!!]
        }


        if (contentPath != null) {

            var totalActions = 0
            var totalCompletedActions = 0
            for (action in contentPath._actions) {
                totalActions++
                if (action._status == 3) {
                    totalCompletedActions++

                }
            }

            if (totalActions != 0 && totalCompletedActions != 0 && totalActions == totalCompletedActions) {
                // The path's Content status changes in place, and nothing here saves it.
                contentPath._status = 3

                Timber.tag("ACTION_HELPER_EXECUTION").d("Setting Path %s to status 99!", currentPath)
                Timber.tag("ACTION_HELPER_EXECUTION").d("ACTION PATH COMPLETE: %s is now complete. %s of %s actions are complete.", currentPath, totalCompletedActions, totalActions)

                currentcontentPathDone = true


            }
        }

        return currentcontentPathDone
    }

    /**
     * this method process the data taken from the previous observable
     */
    private fun _processFirstExecuteActionResult(afterStatusUpdateWrapping: AfterStatusUpdateWrapper?, pathName: String?, presenter: Presenter<*>, considerInProgressAsNotCompleted: Boolean) {
        // Only a path at status 2 is scanned here. Any other status goes straight to
        // executePathAction, which starts the first action not at 3.
        afterStatusUpdateWrapping?.let {
            val appLoadManager = afterStatusUpdateWrapping.appLoadManager
            val contentPath = appLoadManager.mapContent!![pathName]!!

            // Example with considerInProgressAsNotCompleted false and actions [3, 2, 1]. The first
            // action is counted, the second (at 2) is forced to 3 and counted, and the third (at
            // 1) triggers executePathAction and stops the scan. With the flag true, the second
            // action would trigger the run instead and keep status 2.
            if (contentPath._status == 2) {
                val contentPathActionList = appLoadManager.contentMap!![pathName]!!

                var isCompleted = true
                // number of actions that were marked as completed
                var checkedActions = 0
                for (ix in contentPathActionList.indices) {
                    if (contentPathActionList[ix]._status == 1
                            || (considerInProgressAsNotCompleted
                            && (contentPathActionList[ix]._status == 2 || contentPathActionList[ix]._status == 4))) {

                        Timber.tag("ACTION_HELPER_EXECUTION").d("Executed action for %s (1)", pathName)
                        executePathAction(pathName, presenter, afterStatusUpdateWrapping)
                        isCompleted = false
                        break
                    } else {

                        if (contentPathActionList[ix]._status != 3) {
                            contentPathActionList[ix]._status = 3
                        }
                        checkedActions++


                    }
                }


                // When every action ended at 3 without a run, the path is set to 3, the indicator
                // is hidden and the done event is posted here directly, since executePathAction
                // was never called. An empty action list also takes this branch.
                if (isCompleted && contentPathActionList.size == checkedActions) {
                    appLoadManager.mapContent!![pathName]!!._status = 3

                    Timber.tag("ACTION_HELPER_EXECUTION").d("Forcing UPDATE of Path %s to status 99!, please verify if the json (appLoadManager) status is NOT 2(in progress)", currentPath)


                    dismissDialogs(presenter)


                    var chainedPath = checkForCPChainedFlag(afterStatusUpdateWrapping)
                    notifyContentPathDone(pathName, checkForCPPendingFlag(afterStatusUpdateWrapping), chainedPath)
                }


            } else {
                Timber.tag("ACTION_HELPER_EXECUTION").d("executed action for %s (2)", pathName)
                executePathAction(pathName, presenter, afterStatusUpdateWrapping)
            }

        }
    }


    /**
     * Carries one load result to the observers: the manager, and whether processActionStatus found
     * the path done (null from wrapAppLoadManager). It also holds the path's stored properties,
     * such as CHAINED_CONTENTPATH and PENDING_QUEUE. As an inner class, each wrapper keeps a
     * reference to the helper that created it.
     */
    inner class AfterStatusUpdateWrapper(internal var appLoadManager: AppLoadManager, internal var isContentPathDone: Boolean?, internal var properties: Map<AppDataService.ContentPathProperties, Any>)
}
