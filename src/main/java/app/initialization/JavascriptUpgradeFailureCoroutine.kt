package app.initialization

import util.common.execute

/**
 * Backslashes are doubled before quotes are escaped, so each inserted quote escape stays a single
 * backslash.
 */
suspend fun InitializationResult.javascriptUpgradeFailed(message: String) {
    // The message is embedded in a single-quoted JavaScript string literal.
    val escapedMessage = message.replace("\\", "\\\\").replace("'", "\\'")
    jsEngine.execute(
        "HYPRInitializationController.javascriptUpgradeFailed('" +
                escapedMessage + "');"
    )
}
