/*
 * Holds one GameSnapshot of the client state at a time. capture builds a complete new snapshot
 * from the client and a Clock and swaps it in, and clear swaps EMPTY back. Readers always get a
 * whole snapshot, because current is only ever reassigned, and only by this class.
 */
package dev.jmu.app

import dev.jmu.mixin.PlayerTabOverlayAccessor
import dev.jmu.util.NormalizedTextParsers
import net.minecraft.class_310

/**
 * current holds EMPTY until the first capture, and again after clear.
 */
class SnapshotStore {
    var current: GameSnapshot = GameSnapshot.EMPTY
        private set

    /**
     * Sidebar and tab lines are stored cleaned, as SidebarText.clean gives them.
     */
    fun capture(client: class_310, clock: Clock) {
        val player = client.field_1724
        val level = client.field_1687
        val tab = client.field_1705.method_1750() as? PlayerTabOverlayAccessor
        // Each field falls back when its source is absent: no player gives a null name and
        // worldReady false, no tab overlay gives an empty header and footer, and no level gives
        // zero nearby entities.
        current = GameSnapshot(
            capturedAtMs = clock.nowMs(),
            playerName = player?.method_7334()?.name(),
            worldReady = player != null && level != null,
            scoreboardTitle = SidebarText.title(level),
            scoreboardLines = SidebarText.lines(level).map { it.clean },
            tabHeader = SidebarText.clean(tab?.header?.string.orEmpty()),
            tabFooter = SidebarText.clean(tab?.footer?.string.orEmpty()),
            tabLines = NormalizedTextParsers.tabPlayerLines(client, SidebarText::clean).map { it.clean },
            nearbyEntityCount = level?.method_18112()?.count() ?: 0,
        )
    }

    fun clear() {
        current = GameSnapshot.EMPTY
    }
}
