/*
 * Holds the state captured just before a wisp use attempt, along with its expiry times and the
 * flags that are set later as stand, mana and cooldown signals arrive.
 */
package dev.jmu.feature.wisp

import net.minecraft.class_1799
import net.minecraft.class_243

/**
 * maxCooldownPercentSeen starts at the cooldown percent from before the use, so it can only rise
 * from that baseline.
 */
data class PendingUse(
    val attemptId: Long,
    val startedMs: Long,
    val expiresMs: Long,
    val manaBefore: Int,
    val maxManaBefore: Int,
    val hadCooldownBefore: Boolean,
    val cooldownPercentBefore: Float,
    val playerPos: class_243,
    val expectedStandWindowUntilMs: Long,
    val wispStackSnapshot: class_1799?,
    val standEntityIdsBefore: Set<Int>,
    var hasStandSignal: Boolean = false,
    var hasManaSignal: Boolean = false,
    var maxCooldownPercentSeen: Float = cooldownPercentBefore,
)
