/*
 * Bundles a message string with a PopupGeneric instance as one value.
 */
package pch.apps.pchslots.utils.ktx

import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric

internal data class ErrorWrapper(
    val message: String,
    val popup: PopupGeneric
)
