package dev.jmu.integration

import dev.jmu.config.JMUConfig
import dev.jmu.feature.NowPlayingDetector
import dev.jmu.util.BazaarAPI

/**
 * Default implementation backed by JMU's own Bazaar API and Now Playing detector.
 */
class DefaultOnlineServices : OnlineServices {

    /**
     * Per instance, the first world join calls BazaarAPI.init() and every later join only calls
     * updatePrices().
     */
    private var bazaarPrimed = false

    override fun onWorldJoin() {
        if (!bazaarPrimed) {
            bazaarPrimed = true
            BazaarAPI.init()
        } else {
            BazaarAPI.updatePrices()
        }
        // The Now Playing detector follows the HUD toggle.
        if (JMUConfig.nowPlayingHudEnabled) {
            NowPlayingDetector.start()
        } else {
            NowPlayingDetector.stop()
        }
    }

    override fun onDisconnect() {
        NowPlayingDetector.stop()
    }

    override fun onClientStopping() {
        NowPlayingDetector.stop()
    }
}
