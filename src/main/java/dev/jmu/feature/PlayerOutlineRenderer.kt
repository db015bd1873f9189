/*
 * Decides which entities get an outline and in what color. It has two sources: an explicit set of
 * extra entity UUIDs with one color per ID, set by callers, and the players tracked by
 * PlayerTargetTracker when player outlines are enabled. tick stores the latest settings and
 * recounts active outlines. resolveOutlineColor reads those stored settings, so it reflects
 * whatever tick last passed in.
 */
package dev.jmu.feature

import dev.jmu.config.model.ExperimentalSettings
import java.util.UUID
import net.minecraft.class_1297

object PlayerOutlineRenderer {
    private var settings = ExperimentalSettings()
    private var activeOutlineCount: Int = 0
    private val extraOutlinedIds = mutableSetOf<UUID>()
    private val extraOutlineColors = mutableMapOf<UUID, Int>()

    /**
     * True if the last tick counted any outlines or if extra IDs are set now, so IDs added after
     * the last tick still count.
     */
    fun hasActiveOutlines(): Boolean = activeOutlineCount > 0 || extraOutlinedIds.isNotEmpty()

    fun tick(settings: ExperimentalSettings) {
        this.settings = settings
        activeOutlineCount = extraOutlinedIds.size +
            if (settings.playerNametagsOutlinePlayers) PlayerTargetTracker.targets().size else 0
    }

    fun reset() {
        activeOutlineCount = 0
        extraOutlinedIds.clear()
        extraOutlineColors.clear()
    }

    fun setExtraOutlinedEntityIds(ids: Set<UUID>, color: Int = 0xFFFFD54F.toInt()) {
        extraOutlinedIds.clear()
        extraOutlinedIds.addAll(ids)
        extraOutlineColors.clear()
        ids.forEach { extraOutlineColors[it] = color }
    }

    /**
     * Fast path for a single target entity.
     * Avoids rebuilding sets/maps when outline target and color are unchanged.
     */
    fun setSingleExtraOutlinedEntityId(id: UUID?, color: Int = 0xFFFFD54F.toInt()) {
        if (id == null) {
            if (extraOutlinedIds.isNotEmpty() || extraOutlineColors.isNotEmpty()) {
                extraOutlinedIds.clear()
                extraOutlineColors.clear()
            }
            return
        }

        if (extraOutlinedIds.size == 1 && extraOutlinedIds.contains(id) && extraOutlineColors[id] == color) {
            return
        }

        extraOutlinedIds.clear()
        extraOutlineColors.clear()
        extraOutlinedIds.add(id)
        extraOutlineColors[id] = color
    }

    fun resolveOutlineColor(entity: class_1297): Int? {
        // Extra IDs are checked before player outlines, so an explicit color overrides the
        // configured player color for that entity.
        extraOutlineColors[entity.method_5667()]?.let { return it }
        if (!settings.playerNametagsOutlinePlayers) {
            return null
        }

        return if (PlayerTargetTracker.isTracked(entity.method_5667())) {
            // Forces full alpha over the configured RGB. For example, 0x00123456 and 0x80123456
            // both become 0xFF123456.
            0xFF000000.toInt() or (settings.playerNametagsOutlineColor and 0x00FFFFFF)
        } else {
            null
        }
    }
}
