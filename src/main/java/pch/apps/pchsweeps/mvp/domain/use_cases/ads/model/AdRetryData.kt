package pch.apps.pchsweeps.mvp.domain.use_cases.ads.model

/**
 * Retry settings for ads that fail to load; retryCount is compared against retryLimit to decide
 * whether another attempt is made.
 */
data class AdRetryData(
    val shouldRetry: Boolean, // To tell if ad calls should retry when the ads fail to load
    val retryCount: Int, // Current retry count for ad calls
    val retryLimit: Int, // Maximum number of retry calls for ads if they fail to load
    val baseDelay: Long // Minimum time delay between retry calls
)
