/*
 * Declares how the config launcher's main menu settings are obtained, emitted once as an RxJava 2
 * Single of ConfigLauncherMainMenuConfig.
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

interface GetConfigLauncherMainMenuConfigUseCase {
    /**
     * Emits one configuration or an error. This is an RxJava 2 type, so callers working on RxJava
     * 1 streams need an interop conversion.
     */
    fun configLauncherMainMenuConfig(): Single<ConfigLauncherMainMenuConfig>
}

