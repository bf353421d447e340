/*
 * Builds the ad-preference page address from the first app data snapshot, optionally logging the
 * tap before anything is read. The log runs first, so a failing log fails the whole Single and no
 * address is built.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import android.net.Uri
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper
import rx.Completable
import rx.Single

class ShowAdPreferenceUseCaseImpl(private val mAppDataService: AppDataService,
                                  private val mAdvertisingIdClientHelper: AdvertisingIdClientHelper,
                                  private val mLogService: LogService) : ShowAdPreferenceUseCase {

    /**
     * The app data's ad-preference page ("adPreferences" of its mid-tier URLs) with the device's
     * advertising id; empty when the app data names no such page.
     */
    override fun getAdPreferenceUrl(logTap: Boolean): Single<String> =
            (if (logTap) mLogService.onAdPreferenceClicked() else Completable.complete())
                    .andThen(mAppDataService.getAppLoadManager(false, false).first().toSingle())
                    .flatMap { appLoadManager ->
                        val page = appLoadManager.midtierUrls?.get(AD_PREFERENCES_KEY)
                        // A missing or empty entry returns "" without asking for the advertising
                        // id. A failing id lookup gives an empty aid value rather than an error.
                        if (page.isNullOrEmpty()) Single.just("")
                        else mAppDataService.getGAID().onErrorReturn { "" }.map { gaid ->
                            Uri.parse(page).buildUpon().appendQueryParameter(AD_ID_PARAM, gaid).build().toString()
                        }
                    }

    companion object {
        const val AD_PREFERENCES_KEY = "adPreferences"
        /**
         * Appended with Uri's builder, which encodes the value and keeps any existing query, so
         * page?x=1 with id abc becomes page?x=1&aid=abc.
         */
        const val AD_ID_PARAM = "aid"
    }
}
