/*
 * Holds mutable state for the shaft warper: shaft instance ids, a queue of timed actions tagged
 * with the instance they belong to, message throttle timestamps and a cached chat method lookup.
 */
package dev.jmu.feature.shaftwarper

import dev.jmu.data.MineshaftType
import java.lang.reflect.Method

class ShaftWarperState {

    enum class ActionKind { PTME, PARTY_WARP }

    data class ScheduledAction(
        val kind: ActionKind,
        var executeAtMs: Long,
        val shaftInstanceId: Long
    )

    var initialized: Boolean = false
    var currentShaftType: MineshaftType? = null
    var shaftInstanceCounter: Long = 0
    /**
     * A value of -1 means that no shaft instance is active yet.
     */
    var activeShaftInstanceId: Long = -1L
    var lastActionShaftInstanceId: Long = -1L
    var lastEntryMessageShaftInstanceId: Long = -1L
    val scheduledActions = mutableListOf<ScheduledAction>()

    var lastSpawnMessageAtMs: Long = 0L
    var lastAbilityMessageAtMs: Long = 0L
    var lastAbilityName: String = ""

    var sendChatMethodSearched: Boolean = false
    var sendChatMethod: Method? = null
}
