/*
 * Drives the VIP status drop-down from VipService. showVipStatus can first mark the alert as
 * shown, then waits for an auto-dismiss duration, the VIP status and the rules URL and packs them
 * into an InitResult. On the main thread it then sets auto-dismiss and initialises the view with a
 * pop-up and old and new badge states. animateVipStatus reloads the status and picks an
 * accelerate, decelerate or auto-dismiss path from the animation type. Both methods log failures
 * and show the unknown general error code.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.vip;

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper;
import pch.apps.pchslots.mvp.model.services.vip.VipService;
import pch.apps.pchslots.mvp.presenter.drop_down.DropDownPresenterImpl;
import pch.apps.pchslots.mvp.view.drop_down.VipStatusView;
import pch.apps.pchslots.utils.cons.Constants;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class VipStatusPresenterImpl extends DropDownPresenterImpl<VipStatusView> implements
        VipStatusPresenter {

    public VipService vipService;

    public VipStatusPresenterImpl(ActionPathHelper pathHelper, VipService vipService) {
        super(pathHelper);
        this.vipService = vipService;
    }

    @Override
    public void showVipStatus(boolean hasAutoDismissAnimation, boolean updateStatus) {

        // Without the animation a constant 0 is used, which the subscriber reads as disabling
        // auto-dismiss; a 0 from the service has the same effect.
        Observable<Long> autoDismissDuration = (hasAutoDismissAnimation)?
                (vipService.getAutoDismissDuration())
                : (ScalarSynchronousObservable.create(0L));

        Observable<String> rulesUrl = vipService.getVipRulesUrl();
        Observable<VipService.VipStatus> status = vipService.getVipStatus();

        // Completable.complete() lets andThen move on at once when no update is wanted.
        Completable markAlertAsViewed = (updateStatus)?
                (vipService.notifyAlertShown())
                : (Completable.complete());

        // andThen subscribes to the zip only after the alert is marked, so a failure there skips
        // the data load and goes to the error handler. zip emits once all three sources have
        // emitted, pairing their first values. Work runs on the computation scheduler and results
        // arrive on the main thread, where the view is touched.
        subscribeObservable(markAlertAsViewed.andThen(
                Observable.zip(autoDismissDuration, status, rulesUrl, (autoDismiss, vipStatus, url) -> {
                    final InitResult result = new InitResult();
                    // autoDismiss is unboxed into a long here, so a null duration throws inside
                    // the zip function and reaches the error handler.
                    InitResult.setAutoDismissDuration(result, autoDismiss);
                    InitResult.setStatus(result, vipStatus);
                    InitResult.setRulesUrl(result, url);

                    return result;
                })).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()),
                (initResult) -> {

                    if (InitResult.getAutoDismissDuration(initResult) == 0l) {
                        getView().disableAutoDismiss();
                    } else {
                        getView().enableAutoDismiss(InitResult.getAutoDismissDuration(initResult));
                    }

                    // The pop-up takes the status message and rules URL; the two badge states wrap
                    // the current and previous states respectively.
                    final PopUpImpl popUp = new PopUpImpl(InitResult
                            .getStatus(initResult).getMessage(),
                            InitResult.getRulesUrl(initResult));

                    final BadgeStateImpl newBadgeState = new BadgeStateImpl(InitResult
                            .getStatus(initResult).getCurrentState());
                    final BadgeStateImpl oldBadgeState = new BadgeStateImpl(InitResult
                            .getStatus(initResult).getPreviousState());

                    getView().initView(popUp, newBadgeState, oldBadgeState);
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "");
                        view.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.getCode());
                    }
                });
    }

    @Override
    public void animateVipStatus() {
        subscribeObservable(vipService.getVipStatus().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()),
                vipStatus -> {
                    // The view may be detached by the time the status arrives, in which case
                    // nothing is drawn.
                    if (getView() == null) {
                        return;
                    }
                    // Branches on the enum ordinal, so the mapping depends on the declaration
                    // order of the animation type. Ordinals 0 and 1 accelerate, 2 to 5 decelerate,
                    // and 6 or higher auto-dismisses. Both animations run from the previous
                    // progress to the current one.
                    switch (vipStatus.getStatusAnimationType().ordinal()) {
                        case 0:
                        case 1: {
                            if (getView() != null) {
                                getView().startAccelerateAnimation(vipStatus.getStatusAnimationType(),
                                        vipStatus.getPreviousState().getProgress(),
                                        vipStatus.getCurrentState().getProgress());
                            }
                            break;
                        }

                        case 2:
                        case 3:
                        case 4:
                        case 5: {
                            if (getView() != null) {
                                getView().startDecelerateAnimation(vipStatus.getStatusAnimationType(),
                                        vipStatus.getPreviousState().getProgress(),
                                        vipStatus.getCurrentState().getProgress());
                            }
                            break;
                        }

                        default: {
                            getView().autoDismiss();
                            break;
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "");
                        view.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.getCode());
                    }
                });
    }

    /**
     * Mutable holder that carries the three zipped values to the subscriber; each static setter
     * assigns its field and returns the assigned value.
     */
    public static class InitResult {
        public String rulesUrl;

        public long autoDismissDuration;

        public VipService.VipStatus status;

        public static long getAutoDismissDuration(InitResult result) {
            return result.autoDismissDuration;
        }

        public static long setAutoDismissDuration(InitResult result, long newValue) {
            return result.autoDismissDuration = newValue;
        }

        public static VipService.VipStatus getStatus(InitResult result) {
            return result.status;
        }

        public static VipService.VipStatus setStatus(InitResult result, VipService.VipStatus newValue) {
            return result.status = newValue;
        }

        public static String getRulesUrl(InitResult result) {
            return result.rulesUrl;
        }

        public static String setRulesUrl(InitResult result, String newValue) {
            return result.rulesUrl = newValue;
        }
    }
}
