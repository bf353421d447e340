package app.ad.info

import java.io.Serializable

/**
 * Texts of the dialog that asks before an offer is left.
 */
class CancellationDialog(val message: String, val exit: String, val continueText: String) : Serializable
