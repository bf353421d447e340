/*
 * Sends a failure message to the JavaScript initialization controller by evaluating a script on
 * this controller's engine.
 */
package app.initialization

import app.ad.presentation.DraraTixController

internal suspend fun DraraTixController.javascriptUpgradeFailed(message: String) {
    // The message is embedded in a single-quoted JavaScript string literal.
    val escapedMessage = message.replace("\\", "\\\\").replace("'", "\\'")
        .replace("\n", "\\n").replace("\r", "\\r")
        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
    // Escaping keeps the message inside the literal: for example, it's becomes it\'s.
    jsEngine.evaluate(
        "HYPRInitializationController.javascriptUpgradeFailed('" +
                escapedMessage + "');"
    )
}
