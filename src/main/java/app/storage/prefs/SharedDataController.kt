/*
 * Lets page scripts read typed values from a private SharedPreferences file and subscribe to
 * changes. getSharedValue wraps one value in JSON, and monitorSharedValue maps a key to a script
 * object name. The change listener then evaluates that object's onValueChanged with the new key
 * and value. The listener is registered on the IO dispatcher inside the given scope, so changes
 * made before that coroutine runs are not reported.
 */
package app.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import app.ad.presentation.JsEngine
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal class SharedDataController(
    appContext: Context,
    private val jsEngine: JsEngine,
    scope: CoroutineScope,
    private val assert: ThreadAssert
) : SharedDataStore, SharedPreferences.OnSharedPreferenceChangeListener, CoroutineScope {

    override val coroutineContext = scope.coroutineContext + CoroutineName("PreferencesController")

    internal val preferences: SharedPreferences by lazy {
        appContext.getSharedPreferences("draratix_shared_controller", Context.MODE_PRIVATE)
    }
    /**
     * Maps each key to a script object name. A second monitor call for the same key replaces the
     * first.
     */
    private val listeners = HashMap<String, String>()

    init {
        jsEngine.addInterface(this, "HYPRSharedDataController")

        launch(Dispatchers.IO) {
            preferences.registerOnSharedPreferenceChangeListener(this@SharedDataController)
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun getSharedValue(key: String): String {
        assert.runningOnBackgroundThread()

        val container = JSONObject()
        // An absent key, or any stored type not listed here, leaves the object empty, so "{}" is
        // returned.
        when (preferences.all[key]) {
            is Int -> container.put("value", preferences.getInt(key, 0))
            is String -> container.put("value", preferences.getString(key, ""))
            is Boolean -> container.put("value", preferences.getBoolean(key, false))
            is Float -> container.put("value", preferences.getFloat(key, 0f))
            is Long -> container.put("value", preferences.getLong(key, 0))
        }
        return container.toString()
    }

    @JavascriptInterface
    fun monitorSharedValue(listener: String, key: String) {
        listeners[key] = listener
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (listeners.containsKey(key) && preferences != null) {
            val value = preferences.all[key]
            val container = JSONObject().apply {
                put("key", key)
                put("value", value)
            }
            // Evaluation is launched in this scope instead of running on the listener's thread.
            // For example, listener "foo" watching key "a" set to 1 evaluates foo.onValueChanged
            // with a JSON object holding key "a" and value 1.
            launch {
                val evalString = "${listeners[key]}.onValueChanged(${container.toString()});"
                jsEngine.evaluate(evalString)
            }
        }
    }
}
