/*
 * Loads, caches and post-processes the app-load data held in one shared AppLoadManager.
 * getAppLoadManager reuses that manager when it has an app id and was validated less than ten
 * seconds ago. Otherwise it asks the mid-tier DAO to validate the app id and falls back to a full
 * reload when the id is invalid, when a refresh is forced or when no id is loaded yet. A reload
 * fetches credentials, requests the app load, rebuilds the shared manager, rejects maintenance
 * mode and rewrites the slot actions, optionally followed by user authentication. Content-path
 * properties are stored and read through ContentPathDataDAO under keys built from a path and a
 * property.
 */
package pch.apps.pchslots.mvp.model.services.app_data;

import pch.apps.pchslots.persistence.dao.base.DaoErrorsKt;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Map;


import pch.apps.libraries.ui.utils.Utility;
import pch.apps.pchslots.eventbus.AppRefreshEventBus;
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelperImpl;
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxAppUnderMaintenanceError;
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxErrorWhileProcessingAppData;
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxErrorWithAppLoadRequest;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials;
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAO;
import pch.apps.pchslots.persistence.dao.app_data.model.FullRegFormVersion;
import pch.apps.pchslots.persistence.dao.app_data.model.PCHRewardsConfiguration;
import pch.apps.pchslots.persistence.dao.app_data.model.ValidateAppId;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content;
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.PathItem;
import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAO;
import pch.apps.pchslots.persistence.dao.content_path_data.exception.RxCPPropertyMissingException;
import pch.apps.pchslots.persistence.dao.content_path_data.model.PropertyWrapper;
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAO;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;
import pch.apps.pchsweeps.mvp.model.app_load.RewardedAds;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeToMap;
import rx.internal.util.ScalarSynchronousObservable;

import timber.log.Timber;

import util.text.builders.MessageBuilders;

public class AppDataServiceImpl implements AppDataService {
    /**
     * Reuse window in milliseconds: 10000 ms, so data validated at most ten seconds ago is
     * returned without a network call.
     */
    public static final int MIN_TIME_LAPSE = 10000;
    public AppLoadManager mAppLoadManager;
    public AppPref mAppPref;
    public AppDataDAO mAppDataDAO;
    public ContentPathDataDAO mContentPathDataDAO;
    /**
     * Serves app-load requests and app-id validation, while mAppDataDAO only answers the version,
     * platform and A/B-test queries.
     */
    public AppDataDAO mMidTierTwoDAO;
    public SessionService mSessionService;
    /**
     * Ignores its argument and only stamps mTimeFlag with the current time; getAppLoadManager
     * attaches it after a validation emits a manager.
     */
    public Action1<AppLoadManager> mSetTimeFlagAction;
    public TournamentDAO mTournamentDAO;
    /**
     * Zero means no validation has succeeded yet, and the ten-second reuse check is skipped while
     * it stays zero.
     */
    public long mTimeFlag = 0;

    public AppDataServiceImpl(AppLoadManager appLoadManager, AppPref appPref, AppDataDAO appDataDAO, AppDataDAO appDataDAO2, TournamentDAO tournamentDAO, SessionService sessionService, ContentPathDataDAO contentPathDataDAO) {
        this.mAppLoadManager = appLoadManager;
        this.mAppPref = appPref;
        this.mTournamentDAO = tournamentDAO;
        // The first AppDataDAO argument becomes mMidTierTwoDAO and the second becomes mAppDataDAO,
        // so swapping them at the call site sends app-load traffic to the other DAO.
        this.mMidTierTwoDAO = appDataDAO;
        this.mAppDataDAO = appDataDAO2;
        this.mSessionService = sessionService;
        this.mContentPathDataDAO = contentPathDataDAO;
        this.mSetTimeFlagAction = appLoadManager2 -> {
            this.mTimeFlag = System.currentTimeMillis();
        };
    }

    /**
     * Full reload: credentials, then app load request, then processAppLoadResult, then
     * postProcessAppLoadManager. Neither branch stamps mTimeFlag, so a reload taken directly from
     * getAppLoadManager does not open the reuse window.
     */
    private Observable<AppLoadManager> _getAppLoadManager(boolean authenticate) {
        Observable<AppLoadManager> e;
        if (authenticate) {
            e = this.mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable().flatMap(userCredentials -> {
                return RxJavaInterop.toV1Single(this.mMidTierTwoDAO.requestAppLoad(userCredentials)).toObservable().flatMap(appLoadResult -> {
                    return processAppLoadResult(appLoadResult);
                }).flatMap(postProcessAppLoadManager(userCredentials)).flatMapSingle(appLoadManager -> {
                    // authenticateUser runs only after post-processing succeeds; its result is
                    // dropped and the shared mAppLoadManager is emitted in its place.
                    return this.mSessionService.authenticateUser();
                }).map(ignored -> {
                    return AppDataServiceImpl.this.mAppLoadManager;
                });
            });
        } else {
            e = this.mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable().flatMap(userCredentials2 -> {
                return RxJavaInterop.toV1Single(this.mMidTierTwoDAO.requestAppLoad(userCredentials2)).toObservable().flatMap(appLoadResult -> {
                    return processAppLoadResult(appLoadResult);
                }).flatMap(postProcessAppLoadManager(userCredentials2));
            });
        }
        return e;
    }

    /**
     * Works on the shared mAppLoadManager. For each slot content path it finds the last action
     * with status 2 or 3 and sets every earlier action with status 4 to 3. For example, statuses
     * [4,2,4,3,4] give a last index of 3 and become [3,2,3,3,4]. Each slot content path must have
     * an entry in the content map, because the content is used without a null check.
     */
    private void adjustSlotsActionsStatus() {
        for (String contentPath : this.mAppLoadManager.getSlotCPs()) {
            Content content = this.mAppLoadManager.getMapContent().get(contentPath);
            int lastIndex = -1;
            for (int index = 0; index < content.get_actions().size(); index++) {
                Action action = content.get_actions().get(index);
                if (action.get_status() == 2 || action.get_status() == 3) {
                    lastIndex = index;
                }
            }
            // With no action at status 2 or 3, lastIndex stays -1 and the content is left
            // unchanged.
            if (lastIndex >= 0) {
                for (int earlierIndex = 0; earlierIndex < lastIndex; earlierIndex++) {
                    Action earlierAction = content.get_actions().get(earlierIndex);
                    if (earlierAction.get_status() == 4) {
                        earlierAction.set_status(3);
                    }
                }
            }
        }
    }

    /**
     * When the rewarded content path's content has status 3, the daily play counter is set to
     * Integer.MAX_VALUE. A missing rewarded-ads config or a missing content entry leaves the
     * counter untouched.
     */
    private void checkIfRewardedVideosAreCapped(AppLoadManager appLoadManager) {
        RewardedAds rewardedAds = appLoadManager.getV26Config().getRewardedAds();
        if (rewardedAds != null) {
            String contentPath = rewardedAds.getRewardedContentPath();
            Content content = appLoadManager.getMapContent().get(contentPath);
            if (content != null && content.get_status() == 3) {
                Timber.d("The rewarded videos Continous CP : %s is already completing, blocking the rewarded videos...", content.get_name());
                this.mAppPref.setRewardedDailyPlayCounter(Integer.MAX_VALUE);
            }
        }
    }

    private AppRefreshEventBus.AppRefreshEvent getAppRefreshEvent(AppRefreshEventBus.AppRefreshEvent.RefreshType refreshType) {
        return new AppRefreshEventBus.AppRefreshEvent(refreshType);
    }

    /**
     * The key is built from the content path and the property's ordinal, so reordering the
     * ContentPathProperties enum would change the keys under which stored properties are found.
     */
    private String getContentPathPropertyKey(String contentPath, AppDataService.ContentPathProperties contentPathProperties) {
        return MessageBuilders.newBuilderFrom(contentPath).append(contentPathProperties.ordinal()).append("").toString();
    }

    /**
     * A null maintenance flag counts as false. On the same app-id day the hourly refresh is
     * posted, the slot statuses are adjusted, the rewarded cap is checked and the ads are split.
     * When the day changed, the midnight refresh is posted and only the ad split runs.
     * adjustSlotsActionsStatus reads the field rather than the argument; on the reload path both
     * are the same object, because processAppLoad returns the shared manager.
     */
    private Func1<AppLoadManager, Observable<AppLoadManager>> postProcessAppLoadManager(UserCredentials userCredentials) {
        return appLoadManager -> {
            if (appLoadManager.getGameData().get_appData().getMaintenanceModeActive() != null ? appLoadManager.getGameData().get_appData().getMaintenanceModeActive().booleanValue() : false) {
                // Throwing inside this flatMap function makes the reload stream end with this
                // error, so neither the refresh event nor authentication happens.
                throw new RxAppUnderMaintenanceError("Maintenance going on!");
            } else if (!Utility.INSTANCE.isDifferentAppIdDay(appLoadManager.getOldAppId(), appLoadManager.getAppId())) {
                AppRefreshEventBus.getInstance().post(getAppRefreshEvent(AppRefreshEventBus.AppRefreshEvent.RefreshType.HOURLY_REFRESH), AppDataServiceImpl.class.getSimpleName());
                adjustSlotsActionsStatus();
                checkIfRewardedVideosAreCapped(appLoadManager);
                processSlotsContentPathAds(appLoadManager);
                return Observable.just(appLoadManager);
            } else {
                AppRefreshEventBus.getInstance().post(getAppRefreshEvent(AppRefreshEventBus.AppRefreshEvent.RefreshType.MID_NITE_REFRESH), AppDataServiceImpl.class.getSimpleName());
                Timber.d("day changed for the appID so we don't do any postProcess!!!!");
                processSlotsContentPathAds(appLoadManager);
                return Observable.just(appLoadManager);
            }
        };
    }

    /**
     * Rejects results that lack game data, app data or a non-empty app id, then saves the app id
     * to preferences, stores the tournament prizes, re-initialises the shared manager and resets
     * the current action. Any exception, including the validation error above, is logged and
     * rethrown wrapped in RxErrorWhileProcessingAppData. The app id is saved before init, so a
     * later failure leaves the new id in preferences while the manager is not rebuilt.
     */
    private Observable<AppLoadManager> processAppLoad(AppLoadResult appLoadResult) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            if (appLoadResult == null || appLoadResult.get_gameData() == null || appLoadResult.get_gameData().get_appData() == null || appLoadResult.get_gameData().get_appData().get_appId() == null || appLoadResult.get_gameData().get_appData().get_appId().isEmpty()) {
                throw new RxErrorWhileProcessingAppData("The data that came back from the request doesn't have the necessary information to be parsed, so skipping parsing!");
            }
            this.mAppPref.setSpAppId(appLoadResult.get_gameData().get_appData().get_appId());
            // blockingAwait waits on the calling thread until the prizes are stored, so init below
            // only runs after that write finishes or fails.
            this.mTournamentDAO.setPrizes(appLoadResult.get_gameData().get_appData().get_v26_Config().getSlotTournamentDefaultValues()).blockingAwait();
            this.mAppLoadManager.init(appLoadResult);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            Timber.tag("AppLoadManager").d("appLoadManager builded, time: " + (currentTimeMillis2 / 1000) + " s");
            // The reset comes after init so that it works on the freshly built content.
            ActionPathHelperImpl.Companion.resetCurrentAction(this.mAppLoadManager);
            return ScalarSynchronousObservable.create(this.mAppLoadManager);
        } catch (Exception e) {
            AppPref appPref = this.mAppPref;
            DaoErrorsKt.logError(appPref, MessageBuilders.appendTwoClassNames(AppDataServiceImpl.class, new StringBuilder(), ": Error parsing processAppLoad response to ", AppLoadResult.class), e);
            throw new RxErrorWhileProcessingAppData(e);
        }
    }

    /**
     * A null result is reported as a request error, which is kept apart from the parsing errors
     * that processAppLoad raises for incomplete data.
     */
    private Observable<AppLoadManager> processAppLoadResult(AppLoadResult appLoadResult) {
        if (appLoadResult == null) {
            throw new RxErrorWithAppLoadRequest();
        }
        return processAppLoad(appLoadResult);
    }

    /**
     * Splits the first SLOTS screen item's content. Each SlotsController action stays in the main
     * list, and the AdController actions that follow it, up to the next slot, move into a new
     * content named n_AdsCP. For example, [S1,A,X,S2,A,A] gives a main list [S1,X,S2], 1_AdsCP [A]
     * and 2_AdsCP [A,A]. A slot directly followed by another slot gets an empty ads content, and a
     * slot in last position gets none. The SLOTS screen needs at least one item, and every action
     * needs a controller name.
     */
    private void processSlotsContentPathAds(AppLoadManager appLoadManager) {
        ArrayList<PathItem> arrayList = appLoadManager.getScreensMap().get("SLOTS").get_content().get_items();
        Content content = appLoadManager.getMapContent().get(arrayList.get(0).get_actionPath());
        ArrayList arrayList2 = new ArrayList();
        ArrayList<Action> arrayList3 = new ArrayList<>();
        int i = 0;
        while (i < content.get_actions().size()) {
            Action action = content.get_actions().get(i);
            if (action.get_actionController().equals("SlotsController")) {
                arrayList3.add(action);
                ArrayList<Action> arrayList4 = new ArrayList<>();
                // Only a slot that is not last starts the inner scan; the last slot just advances
                // i.
                if (i < content.get_actions().size() - 1) {
                    i++;
                    Action action2 = content.get_actions().get(i);
                    // ads following a slot move to their own content path; the loop stops at the next slot
                    while (action2 != null && !action2.get_actionController().equals("SlotsController")) {
                        if (action2.get_actionController().equals("AdController")) {
                            arrayList4.add(action2);
                        } else {
                            arrayList3.add(action2);
                        }
                        if (i < content.get_actions().size() - 1) {
                            i++;
                            action2 = content.get_actions().get(i);
                        } else {
                            // i is still advanced past the end so that the outer loop stops after
                            // this scan as well.
                            i++;
                            action2 = null;
                        }
                    }
                    Content content2 = new Content();
                    // The number is the count of ads contents made so far in this call plus one,
                    // so the first one is 1_AdsCP.
                    content2.set_name((arrayList2.size() + 1) + "_AdsCP");
                    content2.set_actions(arrayList4);
                    // The new content is registered in the game data list, in the name map and in
                    // the action map so that each lookup can find it.
                    appLoadManager.getGameData().get_content().add(content2);
                    appLoadManager.getMapContent().put(content2.get_name(), content2);
                    appLoadManager.getContentMap().put(content2.get_name(), content2.get_actions());
                    arrayList2.add(content2.get_name());
                } else {
                    i++;
                }
            } else {
                arrayList3.add(action);
                i++;
            }
        }
        // The main list is replaced in both the Content and the content map so that the two views
        // hold the same filtered actions.
        content.set_actions(arrayList3);
        appLoadManager.getContentMap().put(content.get_name(), arrayList3);
    }

    /**
     * A null response is an error. A valid id marks the data as not updated and reuses the
     * manager, and an invalid id triggers a full reload. The try only covers building that reload
     * stream; errors the stream emits later reach the subscriber as they are and are not logged
     * here.
     */
    private Func1<ValidateAppId, Observable<AppLoadManager>> transformValidationResponse(AppLoadManager appLoadManager, boolean authenticate) {
        return validateAppId -> {
            if (validateAppId == null) {
                throw new RxErrorWhileProcessingAppData();
            }
            try {
                if (validateAppId.isValid()) {
                    appLoadManager.setUpdatedData(false);
                    return Observable.just(appLoadManager);
                }
                return _getAppLoadManager(authenticate);
            } catch (Exception e) {
                AppPref appPref = this.mAppPref;
                DaoErrorsKt.logError(appPref, AppDataServiceImpl.class.getSimpleName() + ": Error parsing transformValidationResponse ", e);
                throw new RxErrorWhileProcessingAppData();
            }
        };
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Completable clearAllContentPathProperties() {
        return RxJavaInterop.toV1Completable(this.mContentPathDataDAO.clearAllContentPathProperties());
    }

    /**
     * A null manager triggers a non-forced, unauthenticated getAppLoadManager, which may still
     * reuse data validated within the last ten seconds.
     */
    public Observable<AppLoadManager> observeOrReload(AppLoadManager appLoadManager) {
        if (appLoadManager == null) {
            return getAppLoadManager(false, false);
        }
        return ScalarSynchronousObservable.create(appLoadManager);
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Observable<AppLoadManager> getAppLoadManager(boolean forceRefresh, boolean authenticate) {
        // Reuse or validation is tried only when an app id is already loaded and no refresh is
        // forced; otherwise the code goes straight to a full reload.
        if (this.mAppLoadManager.getAppId() != null && !forceRefresh) {
            long currentTimeMillis = System.currentTimeMillis();
            long timeFlag = this.mTimeFlag;
            // data validated within the last MIN_TIME_LAPSE ms is reused as is
            if (timeFlag != 0 && currentTimeMillis - timeFlag <= MIN_TIME_LAPSE) {
                // Marking the data as not updated tells consumers that the manager they receive
                // was reused, not rebuilt.
                this.mAppLoadManager.setUpdatedData(false);
                return ScalarSynchronousObservable.create(this.mAppLoadManager);
            }
            String appId = this.mAppLoadManager.getAppId();
            // doOnNext stamps mTimeFlag only when a manager is emitted, whether reused after
            // validation or reloaded, so a failed validation keeps the old stamp.
            return RxJavaInterop.toV1Single(this.mMidTierTwoDAO.validateAppId(appId)).toObservable().flatMap(transformValidationResponse(this.mAppLoadManager, authenticate)).doOnNext(this.mSetTimeFlagAction);
        }
        Timber.d("Refreshing App Load Manager...");
        return _getAppLoadManager(authenticate);
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Observable<AppLoadManager> getAppLoadManagerCached() {
        return ScalarSynchronousObservable.create(this.mAppLoadManager);
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public String getBuildVersion() {
        return this.mAppDataDAO.getBuildVersion();
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public String getClientVersion() {
        return this.mAppDataDAO.getClientVersion();
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public FullRegFormVersion getFullRegFormVersion() {
        return this.mAppDataDAO.getFullRegFormVersion();
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Single<String> getGAID() {
        // fromCallable delays the preference read until subscription, so each subscriber gets the
        // value stored at that time.
        return Single.fromCallable(() -> {
            return this.mAppPref.getGAID();
        });
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Observable<Long> getLeanPlumVariableRefreshTimeOut() {
        // A configured timeout is used once an app id is loaded; without one, or when the
        // configured value is 0, 6000 ms is returned. For example, a configured 2500 gives 2500
        // and a configured 0 gives 6000.
        long timeOut;
        String appId = this.mAppLoadManager.getAppId();
        if (appId != null) {
            timeOut = this.mAppLoadManager.getV26Config().get_general().getLeanPlumTimeOut();
        } else {
            timeOut = 6000;
        }
        return ScalarSynchronousObservable.create(Long.valueOf(timeOut != 0 ? timeOut : 6000L));
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Observable<PCHRewardsConfiguration> getPCHRewardsConfiguration(@Nullable AppLoadManager appLoadManager) {
        // A supplied manager passes straight through, while null goes through observeOrReload to
        // obtain one; the rewards configuration is then taken from it.
        return ScalarSynchronousObservable.create(appLoadManager).flatMap(this::observeOrReload).map(AppLoadManager::getPchRewardsConfiguration);
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public String getPlatform() {
        return this.mAppDataDAO.getPlatform();
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Observable<Map<AppDataService.ContentPathProperties, Object>> getPropertiesForContentPath(String contentPath) {
        // Looks up every ContentPathProperties value for the path, drops the ones reported missing
        // and collects the rest into one map emitted once all lookups complete. Any other lookup
        // error fails the whole stream, with no partial map.
        return Observable.unsafeCreate(new OnSubscribeToMap<>(Observable.from(AppDataService.ContentPathProperties.values()).flatMapSingle(contentPathProperties -> {
            return getContentPathPropertySingle(contentPath, contentPathProperties);
        }).filter(pair -> {
            return pair.second != null;
        }), pair -> pair.first, pair -> pair.second));
    }

    /**
     * A missing property becomes a pair with a null value, which getPropertiesForContentPath
     * filters out; any other failure is rethrown wrapped in a RuntimeException.
     */
    public Single<Pair<AppDataService.ContentPathProperties, Object>> getContentPathPropertySingle(String contentPath, AppDataService.ContentPathProperties contentPathProperties) {
        Single single = RxJavaInterop.toV1Single(this.mContentPathDataDAO.getContentPathProperty(getContentPathPropertyKey(contentPath, contentPathProperties))).map(propertyValue -> {
            return new Pair<>(contentPathProperties, propertyValue);
        });
        return single.onErrorReturn((Func1<Throwable, Pair>) throwable -> {
            if (throwable instanceof RxCPPropertyMissingException) {
                return new Pair<>(contentPathProperties, null);
            }
            throw new RuntimeException(throwable);
        });
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public boolean isABTestClientVersionPostFixEnabled() {
        return this.mAppDataDAO.isABTestClientVersionPostFixEnabled();
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public boolean isAlphaVersionEnabled() {
        return this.mAppDataDAO.isAlphaVersionEnabled();
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Observable<PropertyWrapper> popContentPathProperty(AppDataService.ContentPathProperties contentPathProperties, String contentPath) {
        // Uses the same key scheme as storeContentPathProperty and getContentPathPropertySingle,
        // so it addresses the value stored for that path and property.
        return RxJavaInterop.toV1Single(this.mContentPathDataDAO.popContentPathProperty(getContentPathPropertyKey(contentPath, contentPathProperties))).toObservable();
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Completable setGAID(String gaid) {
        // fromAction delays the preference write until subscription, so nothing is stored unless
        // the Completable is subscribed.
        return Completable.fromAction(() -> {
            this.mAppPref.setGAID(gaid);
        });
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public Completable storeContentPathProperty(AppDataService.ContentPathProperties contentPathProperties, String contentPath, Object value) {
        // The key combines the path with the property's ordinal, so values for different
        // properties of one path are kept apart.
        return RxJavaInterop.toV1Completable(this.mContentPathDataDAO.storeContentPathProperty(getContentPathPropertyKey(contentPath, contentPathProperties), value));
    }

    @Override // pch.apps.pchslots.mvp.model.services.app_data.AppDataService
    public void updateABTestStatus(boolean enabled) {
        this.mAppDataDAO.updateABTestStatus(enabled);
    }
}
