/*
 * Groups the account's username and email, current server, version and platform strings, and
 * AppSettings into one immutable value.
 */
package pch.apps.pchslots.mvp.model.use_cases.config_launcher.main_menu

import pch.apps.pchslots.mvp.model.use_cases.config_launcher.AppSettings

data class ConfigLauncherMainMenuConfig(
    val username: String,
    val email: String,
    val currentServer: String,
    val appVersion: String,
    val platform: String,
    val clientVersion: String,
    val appSettings: AppSettings
)
