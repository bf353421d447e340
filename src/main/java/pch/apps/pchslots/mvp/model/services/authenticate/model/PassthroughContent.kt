/*
 * Holds the passthrough data as a growing list of Aspect name/value pairs whose values may be
 * null.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.model

/** The user's data sent (encrypted) to content/passthrough: one aspect per value. */
class PassthroughContent {
    val aspects: MutableList<Aspect> = mutableListOf()
}

data class Aspect(val name: String, val value: String?)
