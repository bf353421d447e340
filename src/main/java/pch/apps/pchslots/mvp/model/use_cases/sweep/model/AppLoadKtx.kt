package pch.apps.pchslots.mvp.model.use_cases.sweep.model

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.utils.UrlUtils

/**
 * Action name matched exactly against each content item's actions; only content carrying this
 * action becomes a Sweepstake, others are dropped.
 */
const val SUB_SCREEN_CONTROLLER_KEY = "SubscreenController-FSSweeps"

// Extension to AppLoadManager to convert available sweeps to Sweepstake objects
fun AppLoadManager.getAvailableSweeps(): List<Sweepstake> {
    // Get sweeps list from config
    val configSweeps = v26Config?._general?.sweeps ?: return emptyList()

    // Skip sweeps without a name
    return configSweeps.asSequence()
        .filter { sweepName -> !sweepName.isNullOrEmpty() }
        .mapNotNull { sweepName ->
            // Find the matching content for this sweep name where status is not 3
            gameData?._content?.find { content ->
                content._name == sweepName && content._status != 3
            }
        }
        .mapNotNull { content ->
            // Find the sweeps subscreen controller action
            content._actions
                .find { action -> action._actionName == SUB_SCREEN_CONTROLLER_KEY }
                ?.let { action ->
                    // Convert to Sweepstake object
                    Sweepstake(
                        contentPathName = content._name,
                        imageUrl = "${UrlUtils.extractBaseUrl(baseUrl ?: "")}${action.pchAppImageRectangle ?: ""}",
                        gradientStart = action.pchAppBackgroundGradientStart ?: "",
                        gradientEnd = action.pchAppBackgroundGradientEnd ?: "",
                        buttonTextColor = action.pchAppButtonTextColor ?: "",
                        buttonBorderColor = action.pchAppButtonBorderColor ?: ""
                    )
                }
        }.toList()
}
