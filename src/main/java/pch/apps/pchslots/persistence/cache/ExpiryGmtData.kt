package pch.apps.pchslots.persistence.cache

/**
 * A cached value's owner (gmt) and the time, in ms, after which it is stale.
 */
data class ExpiryGmtData(
        val gmt: String,
        val expiry: Long
)
