/*
 * Pairs a network controller with an ImageSaver that handles saveImage by delegation.
 */
package app.cache.media

import com.draratix.android.sdk.network.NetworkController

internal class ImageDownloader(val networkController: NetworkController, saveImage: ImageSaver) : ImageDownload, ImageSaver by saveImage
