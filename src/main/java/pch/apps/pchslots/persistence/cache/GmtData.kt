/*
 * Holds a payload of type T alongside a gmt string.
 */
package pch.apps.pchslots.persistence.cache

data class GmtData<T>(
        val gmt: String,
        val data: T
)
