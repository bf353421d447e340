/*
 * Groups stateless helpers for web and media code: an MD5 hex digest, a storage-permission check,
 * and detection of the current screen orientation. It also validates a URL taken from a JSON
 * field, parses HTML into spans across API levels, asks the media scanner to index a file, and
 * lists the app's requested permissions. The object also holds two mutable values that live for
 * the whole process. None of its functions read or write them.
 */
package app.cache.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Surface
import androidx.core.content.ContextCompat
import app.util.optNullableString
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

object WebUtils {
    /**
     * Starts at 1 and is atomic, so callers on different threads each get distinct values from
     * incrementAndGet.
     */
    val requestCounter = AtomicInteger(1)
    /**
     * Process-wide mutable float that starts at -1f.
     */
    var originalBrightness = -1f

    /***
     * Generates Md5 hash value of given String value
     * @param value String which would create hash value
     * @return Created Md5 hash value
     */
    fun md5(value: String) =
        MessageDigest.getInstance("MD5")
            .digest(value.toByteArray()).joinToString("") {
                "%02x".format(it)
            }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, and returns true only when it is currently granted.
     */
    fun hasStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /***
     * Get the screen orientation for the current device.
     *
     * @param activity the activity whose display is checked
     *
     * @return The current screen orientation value as defined in ActivityInfo
     */
    //rotation returns deprecated defaultDisplay
    @Suppress("DEPRECATION")
    fun getScreenOrientation(activity: Activity): Int {
        // The rotation is relative to the device's natural orientation, so it cannot by itself
        // tell portrait from landscape.
        val rotation = activity.windowManager.defaultDisplay.rotation

        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // The condition holds when the natural orientation is portrait. Example: a 1080x1920
        // screen at ROTATION_0 has height>width and maps to PORTRAIT. A 1920x1200 screen at
        // ROTATION_0 goes to the else branch and maps to LANDSCAPE. A square screen always takes
        // the else branch.
        val orientation: Int
        // if the device's natural orientation is portrait:
        orientation =
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height
            ) {
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    else -> {
                        DraraTixLog.e("Unknown screen orientation. Defaulting to portrait.") // Defaulting to portrait for unknown value
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    else -> {
                        DraraTixLog.e("Unknown screen orientation. Defaulting to landscape.") // Defaulting to landscape for unknown value
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
            }
        return orientation
    }

    /**
     * Returns defaultValue when the field is missing, empty, rejected by URL, or rejected by
     * toURI. Otherwise it returns the field's string unchanged.
     */
    fun getValidUrl(response: JSONObject, urlField: String, defaultValue: String?, shouldLog: Boolean, clientErrorController: ClientErrorControllerIf): String? {
        // Indexing throws JSONException for a missing key, so this serves as an existence check. A
        // missing field returns the default without logging or reporting.
        try {
            response[urlField]
        } catch (exception: JSONException) {
            return defaultValue
        }

        var url = response.optNullableString(urlField)
        // TextUtils.isEmpty treats both null and "" as empty; either case is logged at debug level
        // only and never reported as a client error.
        if (TextUtils.isEmpty(url)) {
            DraraTixLog.d("URL for $urlField is null or empty")
            url = defaultValue
        } else {
            // The URL constructor throws MalformedURLException, a subclass of IOException, for
            // input such as "example.com" with no scheme. That input yields the default.
            val parsedUrl: URL? = try {
                URL(url)
            } catch (malformedUrlException: IOException) {
                if (shouldLog) {
                    val errorMessage = "URL for $urlField is invalid"
                    DraraTixLog.e(errorMessage)
                    clientErrorController.sendClientError(
                        ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                        errorMessage,
                        3
                    )
                }
                // With parsedUrl null, the URI check below is skipped and the reassigned default
                // is what reaches the final return.
                url = defaultValue
                null
            }

            if (parsedUrl != null) {
                try {
                    parsedUrl.toURI()
                } catch (e: URISyntaxException) {
                    if (shouldLog) {
                        val errorMessage = "URL for $urlField contains invalid characters"
                        DraraTixLog.e(errorMessage)
                        clientErrorController.sendClientError(
                            ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                            errorMessage,
                            3
                        )
                    }
                    return defaultValue
                }

            }
        }
        return url
    }

    fun parseHtml(spanText: String): Spanned {
        // API 24 and later apply CSS color styling; older versions use the single-argument parser
        // without that option.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(spanText)
        }
    }

    fun scanMediaFile(context: Context, photoPath: String) {
        // Broadcasts a scan request for a single file, with the path turned into a file: Uri.
        val mediaScanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
        val contentUri = Uri.fromFile(File(photoPath))
        mediaScanIntent.data = contentUri
        context.sendBroadcast(mediaScanIntent)
    }

    fun getRequestedPermissions(context: Context): MutableList<String> {
        val permissionSet = mutableListOf<String>()
        // A null requestedPermissions, meaning the manifest requests none, leaves the returned
        // list empty.
        val requestedPermissions: Array<String>? =
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        if (requestedPermissions != null) {
            for (permission: String in requestedPermissions) {
                permissionSet.add(permission)
            }
        }
        // Returns a new mutable list in the package manager's order; duplicates are not removed.
        return permissionSet
    }
}
