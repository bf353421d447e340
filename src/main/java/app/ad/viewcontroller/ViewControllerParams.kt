/*
 * Bundles the six values a view controller is built from into one holder whose properties are
 * read-only, in the same order as the arguments of createViewControllerParams.
 */
package app.ad.viewcontroller

import app.ad.info.RequiredInfo
import app.ad.info.UiComponents
import app.parameters.DeviceParameterCollector
import app.parameters.PreloadedVastData
import app.presentation.ActivityResultListener
import app.cache.media.ImageCacheManager

class ViewControllerParams(
    val activityResultListener: ActivityResultListener,
    val imageCacheManager: ImageCacheManager,
    val platformData: DeviceParameterCollector,
    val preloadedVastData: PreloadedVastData,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInfo>
)
