/*
 * Gives web content a string key-value store that persists across sessions, and registers itself
 * with the JS engine when it is constructed.
 */
package app.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import app.ad.presentation.JsEngine

/**
 * Key-value store exposed to JavaScript as draraTixLocalStorage, backed by a private
 * SharedPreferences file.
 */
internal class LocalStorage(appContext: Context, jsEngine: JsEngine) {
    internal val preferences: SharedPreferences by lazy {
        appContext.getSharedPreferences("draratix_local_storage", Context.MODE_PRIVATE)
    }

    init {
        jsEngine.addInterface(this, "draraTixLocalStorage")
    }

    @JavascriptInterface
    fun getItem(key: String): String? {
        // Only ad_id_opted_out has a fallback, so it reads as "false" until it is written; any
        // other unset key returns null.
        val defaultValue: String? = when (key) {
            "ad_id_opted_out" -> {
                "false"
            }
            else -> null
        }
        return preferences.getString(key, defaultValue)
    }

    @JavascriptInterface
    fun setItem(key: String, value: String) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getItem right after sees the new value.
        preferences.edit().putString(key, value).apply()
    }
}
