/*
 * Builds keys and labels for the configurable chat message events and checks them against the
 * user's enabled set, throttles repeated spawn and ability messages within 200 ms, and finds a
 * one-String chat method on the connection by reflection. The keys that eventKeyForShaft builds
 * are the ones that isMessageEventEnabled looks up in settings.
 */
package dev.jmu.feature.shaftwarper

import dev.jmu.config.model.GeneralSettings
import dev.jmu.data.MineshaftType
import dev.jmu.feature.ShaftWarper.MessageEventOption
import java.lang.reflect.Method
import net.minecraft.class_634

object ShaftWarperSupport {
    private const val ENTERED_TYPE_PREFIX = "entered_type:"

    /**
     * pinnedMessageOptions already lists these four types, so extraShaftMessageOptions leaves them
     * out to avoid duplicate entries.
     */
    private val pinnedShaftTypes = setOf(
        MineshaftType.JASP_1,
        MineshaftType.TUNG_1,
        MineshaftType.UMBE_1,
        MineshaftType.JASP_C
    )

    fun pinnedMessageOptions(): List<MessageEventOption> = listOf(
        MessageEventOption(eventKeyForShaft(MineshaftType.JASP_1), "Entered Jasper Shaft"),
        MessageEventOption("used_mining_ability", "Used Mining Ability"),
        MessageEventOption("spawned_shaft", "Spawned Shaft"),
        MessageEventOption("entered_shaft", "Entered Shaft"),
        MessageEventOption(eventKeyForShaft(MineshaftType.TUNG_1), "Entered Tungsten Shaft"),
        MessageEventOption(eventKeyForShaft(MineshaftType.UMBE_1), "Entered Umber Shaft"),
        MessageEventOption(eventKeyForShaft(MineshaftType.JASP_C), "Entered Jasper Crystal Shaft")
    )

    fun extraShaftMessageOptions(): List<MessageEventOption> {
        return MineshaftType.entries
            .filter { it !in pinnedShaftTypes }
            .map { MessageEventOption(eventKeyForShaft(it), "Entered ${it.displayName} Shaft") }
    }

    /**
     * For example, a scoreboardId of "ABC" yields "entered_type:abc".
     */
    fun eventKeyForShaft(type: MineshaftType): String {
        return "$ENTERED_TYPE_PREFIX${type.scoreboardId.lowercase()}"
    }

    fun isMessageEventEnabled(key: String, settings: GeneralSettings): Boolean {
        return settings.shaftWarperMessageEvents.contains(key)
    }

    fun shouldSuppressAbilityMessage(
        lastAbilityName: String,
        lastAbilityMessageAtMs: Long,
        abilityName: String,
        eventTimeMs: Long
    ): Boolean {
        // The same ability name in any letter case, 150 ms after the last message, is suppressed.
        // At 200 ms or later, or with a different name, it is not.
        return abilityName.equals(lastAbilityName, ignoreCase = true) && (eventTimeMs - lastAbilityMessageAtMs) < 200L
    }

    fun shouldSuppressSpawnMessage(lastSpawnMessageAtMs: Long, now: Long): Boolean {
        // With now at 1200 and the last message at 1100, the gap is 100, which is under 200, so
        // the message is suppressed.
        return (now - lastSpawnMessageAtMs) < 200L
    }

    /** Returns (resolved, method) where resolved indicates the search was completed. */
    fun resolveSendChat(
        connection: class_634,
        cached: Method?,
        searched: Boolean
    ): Pair<Boolean, Method?> {
        // Once a search has run, the cached result is returned even if it is null, so a failed
        // lookup is not repeated.
        if (searched) return Pair(true, cached)
        val method = connection.javaClass.methods
            .firstOrNull { m ->
                // The mapped name, then the intermediary name the game has at run time.
                (m.name == "sendChat" || m.name == "method_45729") &&
                    m.parameterTypes.size == 1 &&
                    m.parameterTypes[0] == String::class.java
            }
        return Pair(true, method)
    }
}
