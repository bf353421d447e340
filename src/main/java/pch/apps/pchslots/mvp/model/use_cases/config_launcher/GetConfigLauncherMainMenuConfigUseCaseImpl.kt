/*
 * Builds the config launcher's main-menu model by zipping six sources: the user's full name and
 * decrypted email (RxJava 1, bridged to RxJava 2), the platform and client version, and the server
 * and save-responses settings from the config launcher service. The result also carries the base
 * URL and a fixed version string, and wraps the server and flag in AppSettings.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.config_launcher.ConfigLauncherService
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu.ConfigLauncherMainMenuConfig
import pch.apps.pchslots.utils.cons.Constants

class GetConfigLauncherMainMenuConfigUseCaseImpl(
    private val appDataService: AppDataService,
    private val configLauncherService: ConfigLauncherService,
    private val userDetailsService: UserDetailsService
) : GetConfigLauncherMainMenuConfigUseCase {
    override fun configLauncherMainMenuConfig(): Single<ConfigLauncherMainMenuConfig> =
        Single.zip(
            RxJavaInterop.toV2Single(userDetailsService.getUserFullName().toSingle()),
            RxJavaInterop.toV2Single(userDetailsService.getUserEmailDecrypted().toSingle()),
            Single.just(appDataService.platform),
            Single.just(appDataService.clientVersion),
            configLauncherService.serverConfig,
            configLauncherService.saveServerResponses,
            io.reactivex.functions.Function6<String, String, String, String, Server, Boolean, ConfigLauncherMainMenuConfig> { fullName, emailDecrypted, platform, clientVersion, selectedServer, saveServerResponses ->
                ConfigLauncherMainMenuConfig(
                    fullName,
                    emailDecrypted,
                    Constants.Urls.baseUrl,
                    "2.1.1.737",
                    platform,
                    clientVersion,
                    AppSettings(selectedServer, saveServerResponses)
                )
            }
        )
}
