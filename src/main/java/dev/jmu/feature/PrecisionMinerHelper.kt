/*
 * Follows the block being mined. When a particle packet arrives, it takes the newest tracked
 * particle inside that block's bounds as the target, and draws a three-axis cross on it at every
 * world render. onEndClientTick drops the target when the mined block changes or the particle
 * stops existing. Everything is reset once the setting is off or the player leaves the mining
 * island. The tick, packet and render callbacks all share the fields below.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.precisionparticle.PrecisionMiningParticleTracker
import dev.jmu.util.RenderUtils
import java.awt.Color
import net.minecraft.class_2338
import net.minecraft.class_239
import net.minecraft.class_243
import net.minecraft.class_2675
import net.minecraft.class_310
import net.minecraft.class_3965

/**
 * Marks the Precision Mining target: the particle the server spawns on the block being mined.
 */
object PrecisionMinerHelper {

    /**
     * How far outside the block a particle may sit and still count as on it.
     */
    private const val FACE_MARGIN = 0.25
    /**
     * Without a particle in the engine (particles off), the target lasts this long after its spawn.
     */
    private const val TARGET_TTL_MS = 1_500L
    /**
     * Width of the cross when the tracker reports no size for the particle, or a size of zero or
     * less.
     */
    private const val DEFAULT_MARKER_SIZE = 0.2
    private val MARKER_COLOR = Color(85, 255, 85, 230)

    private var settingsProvider: () -> PerformanceSettings = { PerformanceSettings() }

    /**
     * The block mined as of the last tick. It is null while the attack key is up or the crosshair
     * is not on a block.
     */
    private var minedBlock: class_2338? = null
    private var target: PrecisionMiningParticleTracker.Observation? = null
    /**
     * The age of the target as read on the last tick, or -1 before any reading. An unchanged age
     * marks the particle as gone.
     */
    private var lastTargetAge = -1
    /**
     * Spawn time of the last accepted target. Only reset clears it, so changing block does not let
     * an older particle return.
     */
    private var lastTargetAtMs = 0L

    fun bindSettings(services: JmuServices) {
        // Until this is called, the default settings are used.
        settingsProvider = { services.settings.current.performance }
    }

    fun init() = reset()

    fun reset() {
        minedBlock = null
        target = null
        lastTargetAge = -1
        lastTargetAtMs = 0L
        PrecisionMiningParticleTracker.getInstance().clear()
    }

    fun onEndClientTick(client: class_310) {
        if (!isFeatureActive()) {
            // Resets only when there is state to drop, so an idle feature does not clear the
            // particle tracker on every tick.
            if (minedBlock != null || target != null) reset()
            return
        }
        // The block under the crosshair while the attack key is held is the one being mined.
        val hitResult = client.field_1765
        val block = if (client.field_1690.field_1886.method_1434() && hitResult?.method_17783() == class_239.class_240.field_1332) {
            (hitResult as class_3965).method_17777()
        } else {
            null
        }
        // Releasing the key or looking away makes block null, which drops the target at once.
        if (block != minedBlock) {
            minedBlock = block
            target = null
            lastTargetAge = -1
        }

        val current = target ?: return
        // Example: ages 4, 5, 6 keep the target, and a second 6 drops it. Without an age, a target
        // spawned at 1,000 ms is dropped once the time passes 2,500 ms.
        val age = PrecisionMiningParticleTracker.getInstance().ageOf(current)
        // A particle in the engine ages every tick, so an age that stopped means it is gone.
        val gone = if (age != null) age == lastTargetAge else System.currentTimeMillis() - current.atMs > TARGET_TTL_MS
        lastTargetAge = age ?: -1
        if (gone) target = null
    }

    /**
     * Runs after the packet's particles were spawned, so the newest one on the mined block is the
     * target.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onParticlePacket(packet: class_2675) {
        if (!isFeatureActive()) return
        val block = minedBlock ?: return
        // The search box is the block grown by FACE_MARGIN on every side. For a block at 10, 64,
        // -3 it spans x 9.75 to 11.25, y 63.75 to 65.25 and z -3.25 to -1.75.
        val found = PrecisionMiningParticleTracker.getInstance().latestWithin(
            block.method_10263() - FACE_MARGIN,
            block.method_10264() - FACE_MARGIN,
            block.method_10260() - FACE_MARGIN,
            block.method_10263() + 1 + FACE_MARGIN,
            block.method_10264() + 1 + FACE_MARGIN,
            block.method_10260() + 1 + FACE_MARGIN,
        ) ?: return
        // Only a newer spawn replaces the target, so one that already expired does not return.
        if (found.atMs <= lastTargetAtMs) return
        target = found
        lastTargetAtMs = found.atMs
        lastTargetAge = -1
    }

    fun onWorldRender() {
        val current = target ?: return
        if (!isFeatureActive()) return
        val camera = McCompat.cameraPosition(class_310.method_1551().field_1773.method_19418())
        // Half the particle's size, so the cross spans the particle. With no size reported, it
        // reaches 0.1 on each side of the centre.
        val half = (PrecisionMiningParticleTracker.getInstance().sizeOf(current)?.toDouble()?.takeIf { it > 0.0 } ?: DEFAULT_MARKER_SIZE) / 2
        val x = current.x
        val y = current.y
        val z = current.z
        // A cross through the particle, one line per axis.
        RenderUtils.drawLine(camera, class_243(x - half, y, z), class_243(x + half, y, z), MARKER_COLOR)
        RenderUtils.drawLine(camera, class_243(x, y - half, z), class_243(x, y + half, z), MARKER_COLOR)
        RenderUtils.drawLine(camera, class_243(x, y, z - half), class_243(x, y, z + half), MARKER_COLOR)
    }

    private fun isFeatureActive(): Boolean =
        settingsProvider().precisionMinerHelperEnabled && MiningIslandTracker.isOnMiningIsland()
}
