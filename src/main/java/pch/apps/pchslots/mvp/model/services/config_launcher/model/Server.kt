/*
 * Chooses the backend server, and with it the root URL, from a stored integer flag.
 */
package pch.apps.pchslots.mvp.model.services.config_launcher.model

/**
 * The server the app talks to, stored by its value in AppPref.serverFlag (0, the default, is LOCAL).
 * Each choice has the root URL under which Constants.Urls builds every base URL.
 */
enum class Server(val value: Int, var root: String) {
    /** This machine; tests set [root] to the port of the server they start. */
    LOCAL(0, "http://127.0.0.1:8080/"),
    /**
     * root is a var on a singleton constant, so changing it affects every URL built from that
     * constant afterwards, across the app.
     */
    QA(1, "https://appsupport.qa.example/"),
    STAGING(2, "https://appsupport.stg.example/"),
    PROD(3, "https://appsupport.example/");

    /**
     * fromValue(7) and fromValue(-1) both give LOCAL.
     */
    companion object {
        /** An unknown value falls back to LOCAL. */
        @JvmStatic
        fun fromValue(value: Int): Server = values().firstOrNull { it.value == value } ?: LOCAL
    }
}
