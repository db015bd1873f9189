/*
 * Holds the tracker's mutable state between scans: markers keyed by id, a per-id cache of resolved
 * types, and counters and last-seen values. The fixed hash table and URL pattern feed
 * DeployableRadiusTrackerSupport. It pulls a hex hash out of a skull texture and looks that hash
 * up in this table.
 */
package dev.jmu.feature.deployable

import dev.jmu.config.model.WispRadiusMode
import dev.jmu.feature.DeployableRadiusTracker

class DeployableRadiusTrackerState {
    val activeLanternsById = HashMap<Int, DeployableRadiusTracker.LanternMarker>()
    /**
     * The nullable value lets an id be cached as resolved to no lantern type.
     */
    val textureCacheById = HashMap<Int, DeployableRadiusTracker.LanternType?>()

    /**
     * The keys are all lowercase, which matches lanternTypeFromHash because it lowercases the hash
     * before lookup.
     */
    val hashToType: Map<String, DeployableRadiusTracker.LanternType> = mapOf(
        "6ec1a6957f02a4258e64dc7c520463d92647888499845d784ef0e7abe8f38402" to DeployableRadiusTracker.LanternType.WISP,
        "e75c66c2a8f92762da538bf349d207f813028cc1fa56527e20a494fc85b30734" to DeployableRadiusTracker.LanternType.GLACITE,
        "df46eb02f6860f276f3b0157752a6adca6fc443c28e1e9e41ed2dcf304288210" to DeployableRadiusTracker.LanternType.TITANIUM,
        "d2a6952d13acf631ce1bebaa0815fcf8a57f66fff69ba51599a936a1160b615b" to DeployableRadiusTracker.LanternType.MITHRIL,
        "b7b06b329237e7469d0650ba167aa9611ef1373c3c2c6fbdda7b13773c6aa69f" to DeployableRadiusTracker.LanternType.BASIC,
    )

    /**
     * Group 1 captures the hex run after /texture/, and both http and https are accepted.
     */
    val textureUrlRegex = Regex("""https?://textures\.minecraft\.net/texture/([a-fA-F0-9]+)""")

    var scanTickCounter: Int = 0
    var ownSyntheticId: Int = -1
    var wasVisualizerActive: Boolean = false
    var lastPruneRemoved: Int = 0
    var scansThisMinute: Int = 0
    var lastDebugLogMs: Long = 0L
    var lastDimensionKey: String? = null
    var lastMode: WispRadiusMode? = null
}
