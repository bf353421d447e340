/*
 * Holds the collaborators and required-information list as read-only properties; the activity
 * argument, declared without val, is not kept as a property.
 */
package app.ad.viewcontroller

import app.ad.info.RequiredInfo
import app.ad.info.UiComponents
import app.cache.media.ImageCacheManager
import app.parameters.DeviceParameterCollector
import app.parameters.PreloadedVastData
import app.presentation.ActivityResultListener
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity

class RequiredInformationState(activity: DraraTixRequiredInformationActivity, val activityResultListener: ActivityResultListener, val imageCacheManager: ImageCacheManager, val platformData: DeviceParameterCollector, val preloadedVastData: PreloadedVastData,  val uiComponents: UiComponents, val requiredInformation: List<RequiredInfo>)
