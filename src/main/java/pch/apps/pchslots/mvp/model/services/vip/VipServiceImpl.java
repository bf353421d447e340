/*
 * Serves VIP data to presenters: alert flags, auto-dismiss duration, badge status, rules URL, VIP
 * status and the enabled flag. Most public methods share one pipeline. They fetch an access token
 * from SessionService, reject a null or empty token with RxInvalidAccessToken, and load the
 * AppLoadManager from AppDataService. They then read the VIP configuration it holds or query
 * VipDAO with EMH credentials. VipDAO returns RxJava 2 types, which RxJavaInterop converts to
 * RxJava 1 so they can join these chains.
 */
package pch.apps.pchslots.mvp.model.services.vip;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import java.util.List;

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService;
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken;
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus;
import pch.apps.pchslots.persistence.dao.vip.VipDAO;
import pch.apps.pchslots.persistence.dao.vip.exception.RXInvalidVipStatusException;
import pch.apps.pchslots.persistence.dao.vip.model.VipConfig;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.internal.util.ScalarSynchronousObservable;
import rx.internal.util.ScalarSynchronousSingle;

public class VipServiceImpl implements VipService {

    /**
     * Segment codes matched against SessionService.getSegments(): SEGMENT_VIP_ELITE must be
     * present to keep a VIP_ELITE badge when the segment check is mandatory, and SEGMENT_VIP
     * decides VIP versus AVERAGE when getCfVipEnabled is false.
     */
    public static final String SEGMENT_VIP_ELITE = "CFVE";
    public static final String SEGMENT_VIP = "CUSTV";

    public AppDataService mAppDataService;
    public SessionService mSessionService;
    public VipDAO mVipDAO;

    public VipServiceImpl(AppDataService appDataService, SessionService sessionService, VipDAO vipDAO) {
        mAppDataService = appDataService;
        mSessionService = sessionService;
        mVipDAO = vipDAO;
    }

    @Override
    public Observable<Alert> getAlert() {
        // Each subscription asks for its own token and AppLoadManager; an RxInvalidAccessToken
        // thrown inside the flatMap lambda reaches the subscriber as onError instead of escaping
        // the call.
        return mSessionService.getAccessToken(false).toObservable()
                .flatMap(token -> getAppLoadManager(token, false, false))
                .flatMap(this::getAlertFromAppLoad);
    }

    @Override
    public Observable<Long> getAutoDismissDuration() {
        return mSessionService.getAccessToken(false).toObservable()
                .flatMap(token -> getAppLoadManager(token, false, false))
                .map(this::getAutoDismissDurationFromAppLoad);
    }

    @Override
    public Observable<VipBadgeStatus> getVipBadgeStatus() {
        // Same pipeline as getVipBadgeStatusBasedOnSegments, except the segment check flag is
        // false, so a VIP_ELITE id from the DAO is returned as is.
        return mSessionService.getAccessToken(false).toObservable()
                .flatMap(token -> getAppLoadManager(token, false, false))
                .flatMapSingle(appLoadManager -> getBadgeStatus(appLoadManager, false));
    }

    @Override
    public Observable<VipBadgeStatus> getVipBadgeStatusBasedOnSegments() {
        return mSessionService.getAccessToken(false).toObservable()
                .flatMap(token -> getAppLoadManager(token, false, false))
                .flatMapSingle(appLoadManager -> getBadgeStatus(appLoadManager, true));
    }

    @Override
    public Observable<String> getVipRulesUrl() {
        return mSessionService.getAccessToken(false).toObservable()
                .flatMap(token -> getAppLoadManager(token, false, false))
                .flatMap(this::getVipRulesUrlFromAppLoad);
    }

    @Override
    public Observable<VipStatus> getVipStatus() {
        // Skips the AppLoadManager and its enabled flag entirely: with a valid token the DAO is
        // queried with the refresh flag set to true.
        return mSessionService.getAccessToken(false).toObservable()
                .flatMap(token -> getVipConfig(token, true))
                .map(this::getVipStatusFromVipConfig);
    }

    @Override
    public Observable<Boolean> isVipEnabled() {
        // Needs no access token; reads the enabled flag straight from the loaded configuration.
        return mAppDataService.getAppLoadManager(false, false)
                .map(appLoadManager ->
                        appLoadManager.getV26Config().getVipConfiguration().getCfVipEnabled());
    }

    @Override
    public Completable notifyAlertShown() {
        return mSessionService.getAccessToken(false).flatMapCompletable(this::doNotifyAlertShown);
    }

    /**
     * Rejects a missing token before any credential request, then hands the EMH credentials to
     * VipDAO.markAlertShown and completes when the DAO's Completable does.
     */
    private Completable doNotifyAlertShown(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new RxInvalidAccessToken();
        }
        return mSessionService.getCredentials(SessionService.CredentialsType.EMH)
                .flatMapCompletable(condition -> RxJavaInterop.toV1Completable(mVipDAO.markAlertShown(condition)));
    }

    /**
     * Enabled: the DAO returns a numeric id for the EMH credentials, which is turned into a
     * VipBadgeStatus and optionally checked against segments. Disabled: segments alone decide, and
     * isSegmentCheckMandatory has no effect.
     */
    private Single<VipBadgeStatus> getBadgeStatus(AppLoadManager appLoadManager, boolean isSegmentCheckMandatory) {
        if (appLoadManager.getV26Config().getVipConfiguration().getCfVipEnabled()) {
            return mSessionService.getCredentials(SessionService.CredentialsType.EMH)
                    .flatMap(credentials -> RxJavaInterop.toV1Single(mVipDAO.getVipBadgeStatus(true, credentials)))
                    .flatMap(badge -> getBadgeStatusFromId(badge, isSegmentCheckMandatory));
        }

        return mSessionService.getSegments().map(this::getBadgeStatusFromSegments);
    }

    /**
     * Validates the token synchronously and throws before AppDataService is touched; every caller
     * in this class passes false for both flags.
     */
    private Observable<AppLoadManager> getAppLoadManager(String accessToken,
                                                         boolean isForRefresh,
                                                         boolean isForceRequest) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new RxInvalidAccessToken();
        }
        else
            return mAppDataService.getAppLoadManager(isForRefresh, isForceRequest);
    }

    /**
     * Fallback used when VIP is disabled, so getAlert still emits one Alert with both flags false,
     * without querying credentials or the DAO.
     */
    private Observable<Alert> getDefaultAlert() {
        return ScalarSynchronousObservable.<Alert>create(new Alert() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean notifyRequired() {
                return false;
            }
        });
    }

    private Long getAutoDismissDurationFromAppLoad(AppLoadManager appLoadManager) {
        return appLoadManager.getV26Config().getVipConfiguration().getCfVipModalAutoClose();
    }

    /**
     * Enabled: loads the VIP config with refresh false for the EMH credentials and converts its
     * alert code. Disabled: returns the default alert.
     */
    private Observable<Alert> getAlertFromAppLoad(AppLoadManager appLoadManager) {
        if (appLoadManager.getV26Config().getVipConfiguration().getCfVipEnabled()) {
            return mSessionService.getCredentials(SessionService.CredentialsType.EMH).flatMap(condition ->
                    RxJavaInterop.toV1Single(mVipDAO.getVipConfig(false, condition)).map(this::getAlertFromVipConfig))
                    .toObservable();
        } else {
            return getDefaultAlert();
        }
    }

    /**
     * A null config becomes RXInvalidVipStatusException, which surfaces as onError because this
     * runs inside map.
     */
    private VipStatus getVipStatusFromVipConfig(VipConfig vipConfig) {
        if (vipConfig == null) {
            throw new RXInvalidVipStatusException();
        } else {
            return new VipStatusImpl(vipConfig);
        }

    }

    /**
     * Worked example: alert 1 gives isEnabled true and notifyRequired false; any nonzero code
     * other than 2 behaves the same way.
     */
    private Alert getAlertFromVipConfig(VipConfig vipConfig) {
        // alert code: 0 = off, 2 = on and a notification is required
        final boolean isEnabled = vipConfig.getAlert() != 0;
        final boolean notifyRequired = vipConfig.getAlert() == 2;

        return new Alert() {
            @Override
            public boolean isEnabled() {
                return isEnabled;
            }

            @Override
            public boolean notifyRequired() {
                return notifyRequired;
            }
        };
    }

    /**
     * A null list or one lacking SEGMENT_VIP yields AVERAGE; this path never yields VIP_ELITE.
     */
    private VipBadgeStatus getBadgeStatusFromSegments(List<String> segments) {
        if (segments != null && segments.contains(SEGMENT_VIP)) {
            return VipBadgeStatus.VIP;
        }
        else {
            return VipBadgeStatus.AVERAGE;
        }
    }

    /**
     * With the check mandatory, only VIP_ELITE is reconsidered. Segments containing
     * SEGMENT_VIP_ELITE keep it; anything else, null segments included, downgrades it to VIP. The
     * segments Single is built either way but is subscribed only through the zip.
     */
    private Single<VipBadgeStatus> getBadgeStatusFromId(Integer id, final boolean isSegmentCheckMandatory) {
        final Single<VipBadgeStatus> badgeStatus = ScalarSynchronousSingle.create(VipBadgeStatus.getInstance(id));
        Single<List<String>> segmentsStatus = mSessionService.getSegments();
        if (isSegmentCheckMandatory) {
            return Single.zip(segmentsStatus, badgeStatus, (segments, vipBadgeStatus) -> {
                VipBadgeStatus badgeStatus1 = vipBadgeStatus;
                if (vipBadgeStatus.equals(VipBadgeStatus.VIP_ELITE)) {
                    if (segments != null && segments.contains(SEGMENT_VIP_ELITE)) {
                        badgeStatus1 = VipBadgeStatus.VIP_ELITE;
                    }
                    else {
                        badgeStatus1 = VipBadgeStatus.VIP;
                    }
                }

                return badgeStatus1;
            });
        }
        else {
            return badgeStatus;
        }
    }

    /**
     * Same token check as getAppLoadManager, then one DAO call per subscription with the caller's
     * refresh flag and EMH credentials.
     */
    private Observable<VipConfig> getVipConfig(String accessToken, boolean isForRefresh) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new RxInvalidAccessToken();
        }
        else
            return  mSessionService.getCredentials(SessionService.CredentialsType.EMH).flatMap(credentials ->
                    RxJavaInterop.toV1Single(mVipDAO.getVipConfig(isForRefresh, credentials)))
                    .toObservable();
    }

    /**
     * Uses PLAIN credentials, unlike the EMH credentials used elsewhere, and appends them as query
     * parameters: rules URL R, email E and gmt G give R?em=E&e=G.
     */
    private Observable<String> getVipRulesUrlFromAppLoad(AppLoadManager appLoadManager) {
        return mSessionService.getCredentials(SessionService.CredentialsType.PLAIN).toObservable()
                .map(credentials -> appLoadManager.getV26Config().getVipConfiguration().getRulesUrl() +
                        "?em=" +
                        credentials.getEmail() +
                        "&e=" +
                        credentials.getGmt());
    }
}
