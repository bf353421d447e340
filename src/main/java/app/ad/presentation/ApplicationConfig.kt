package app.ad.presentation

/**
 * Where the core script is stored between launches.
 */
interface ApplicationConfig {
    suspend fun deleteCoreJs(): Boolean
}
