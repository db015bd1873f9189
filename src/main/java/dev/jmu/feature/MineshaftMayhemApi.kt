package dev.jmu.feature

/**
 * Thin read-only access point for the active Mineshaft Mayhem perk name.
 */
object MineshaftMayhemApi {
    /**
     * Volatile makes a provider set on one thread visible to readers on other threads.
     */
    @Volatile
    private var provider: MineshaftMayhemStateProvider? = null

    fun setProvider(nextProvider: MineshaftMayhemStateProvider?) {
        provider = nextProvider
    }

    /**
     * Null outside a mineshaft whatever the provider reports.
     */
    val activePerk: String?
        get() = if (ServerIdDetector.currentMineshaft == null) null else provider?.getActivePerk()
}
