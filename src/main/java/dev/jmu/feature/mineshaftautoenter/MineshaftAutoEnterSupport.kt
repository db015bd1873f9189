package dev.jmu.feature.mineshaftautoenter

import net.minecraft.class_1799

/**
 * Pure helpers for auto-enter timing and slot matching.
 */
object MineshaftAutoEnterSupport {
    private const val PLAYER_INVENTORY_SLOT_COUNT = 36
    private const val TARGET_MENU_TITLE = "Glacite Mineshaft"
    private const val ENTRY_COOLDOWN_MS = 30_000L
    private const val DUPLICATE_ENTRY_DETECTION_MS = 5_000L

    fun isTargetMenu(title: String): Boolean = title.contains(TARGET_MENU_TITLE, ignoreCase = true)

    /**
     * Negative delays become 0 and anything above 10 ticks becomes 10.
     */
    fun normalizedDelayTicks(delayTicks: Int): Int = delayTicks.coerceIn(0, 10)

    /**
     * For example, 63 slots leaves 27 top slots; fewer than 36 gives 0.
     */
    fun topContainerSlotCount(totalSlots: Int): Int = (totalSlots - PLAYER_INVENTORY_SLOT_COUNT).coerceAtLeast(0)

    fun isEnterItem(stack: class_1799): Boolean {
        if (stack.method_7960()) return false
        val itemName = stack.method_7909().method_7876()
        return itemName.contains("pickaxe", ignoreCase = true)
    }

    /**
     * Returns remaining mineshaft-entry cooldown in milliseconds.
     */
    fun remainingEntryCooldownMs(
        lastMineshaftEntryAtMs: Long,
        nowMs: Long,
    ): Long {
        // 0 means no entry recorded, so there is no cooldown. With entry at 1,000 and now 21,000,
        // 10,000 ms remain.
        if (lastMineshaftEntryAtMs <= 0L) return 0L
        return (lastMineshaftEntryAtMs + ENTRY_COOLDOWN_MS - nowMs).coerceAtLeast(0L)
    }

    /**
     * Accepts a new mineshaft-entry timestamp only when outside the duplicate-detection window.
     */
    fun shouldRecordMineshaftEntry(
        lastMineshaftEntryAtMs: Long,
        nowMs: Long,
    ): Boolean = lastMineshaftEntryAtMs <= 0L ||
        nowMs - lastMineshaftEntryAtMs > DUPLICATE_ENTRY_DETECTION_MS

    /**
     * Returns true while a pending auto-click is still valid enough to confirm a mineshaft join.
     */
    fun isPendingMineshaftEntryClickValid(
        clickAtMs: Long,
        nowMs: Long,
    ): Boolean = clickAtMs > 0L && nowMs - clickAtMs <= ENTRY_COOLDOWN_MS
}
