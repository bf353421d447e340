/*
 * Merges one JSONObject into another in place and returns the receiver, so calls can be chained.
 */
package app.utility

import org.json.JSONObject

/** Copies every key of [other] into this object, replacing existing values. */
fun JSONObject.mergeJson(other: JSONObject): JSONObject {
    // The merge is shallow: a nested object under a shared key is replaced whole, not merged.
    for (key in other.keys()) put(key, other.get(key))
    return this
}
