/*
 * Reads the menu links out of the app data JSON. Both hamburger menu use cases share this, so menu
 * ids stay aligned with link positions.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager

/** A hamburger menu link of the app data: its label and the content path it opens. */
internal data class MenuLink(val title: String, val contentPath: String)

/** The app data's menu links ({Title, ContentPath}), in order. */
internal fun menuLinks(appLoadManager: AppLoadManager): List<MenuLink> =
        appLoadManager.gameData?._appData?.menuLinks?.links?.toList().orEmpty().map { element ->
            val link = element.asJsonObject
            /**
             * A missing key gives an empty string. A non-object element throws on asJsonObject,
             * and a missing links section gives an empty list.
             */
            MenuLink(link.get("Title")?.asString ?: "", link.get("ContentPath")?.asString ?: "")
        }
