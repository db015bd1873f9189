/*
 * Moves a client-side entity as a free-flying camera. copyFrom places it at another entity's eye
 * position and facing; clientTick is then called once per tick to turn held movement keys into a
 * smoothed velocity and move the entity. Velocity is kept between ticks: each tick it gains a
 * share of the requested motion and loses a share to drag, so motion ramps up and coasts down. The
 * speeds set through adjustSpeed and the setters are clamped. The entity's data, load and save
 * hooks do nothing, it declines all damage, and building a network packet throws.
 */
package dev.jmu.feature

import dev.jmu.compat.mc.McCompat

import net.minecraft.class_11368
import net.minecraft.class_11372
import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2596
import net.minecraft.class_2602
import net.minecraft.class_2945
import net.minecraft.class_310
import net.minecraft.class_315
import net.minecraft.class_3218
import net.minecraft.class_3231
import net.minecraft.class_3532
import net.minecraft.class_638

internal class FreecamCameraEntity(level: class_1937) : class_1297(class_1299.field_33456, level) {
    /**
     * Kept across ticks. copyFrom resets it to zero, and so does any step whose target chunk is
     * not loaded.
     */
    private var velocity: class_243 = class_243.field_1353

    /**
     * Base per-tick speeds, applied before the boost and slow multipliers. The setters keep them
     * within MIN_SPEED..MAX_BASE_SPEED.
     */
    private var horizontalSpeed = 0.18

    private var verticalSpeed = 0.18

    /**
     * clientTick re-applies both flags on every tick, so they still hold if something clears them
     * between ticks.
     */
    init {
        field_5960 = true
        method_5875(true)
    }

    /**
     * Resets motion as well as pose. Calling it before ticking means the camera starts still, at
     * the copied eye position.
     */
    fun copyFrom(entity: class_1297) {
        val eyePos = entity.method_33571()
        method_5814(eyePos.field_1352, eyePos.field_1351, eyePos.field_1350)
        method_36456(entity.method_36454())
        method_36457(entity.method_36455())
        // The previous rotation fields get the same values as the current ones, so both start out
        // equal.
        field_5982 = entity.method_36454()
        field_6004 = entity.method_36455()
        method_22862()
        velocity = class_243.field_1353
        method_18799(class_243.field_1353)
    }

    fun clientTick(client: class_310) {
        method_22862()
        field_5960 = true
        method_5875(true)

        val options: class_315 = client.field_1690
        // Converts yaw from degrees to radians. At yaw 0, forward is (0,0,1) and right is
        // (-1,0,0), both unit vectors in the xz plane.
        val yawRad = (0.017453292f * method_36454()).toDouble()
        val sinYaw = McCompat.trigSin(yawRad)
        val cosYaw = McCompat.trigCos(yawRad)
        val forward = class_243(-sinYaw, 0.0, cosYaw)
        val right = class_243(-cosYaw, 0.0, -sinYaw)

        var horizontalInput = class_243.field_1353
        var verticalInput = 0.0

        // Opposite keys cancel out. The sum is normalized further down, so moving diagonally is no
        // faster than moving straight.
        if (options.field_1894.method_1434()) horizontalInput = horizontalInput.method_1019(forward)
        if (options.field_1881.method_1434()) horizontalInput = horizontalInput.method_1020(forward)
        if (options.field_1913.method_1434()) horizontalInput = horizontalInput.method_1020(right)
        if (options.field_1849.method_1434()) horizontalInput = horizontalInput.method_1019(right)
        if (options.field_1903.method_1434()) verticalInput += 1.0
        if (options.field_1832.method_1434()) verticalInput -= 1.0

        var horizontal = horizontalSpeed
        var vertical = verticalSpeed
        if (options.field_1867.method_1434()) {
            horizontal *= BOOST_MULTIPLIER
            vertical *= BOOST_MULTIPLIER
        }
        if (client.method_74189()) {
            horizontal *= SLOW_MULTIPLIER
            vertical *= SLOW_MULTIPLIER
        }

        var desiredVelocity = class_243.field_1353
        // The length check stops a zero vector from being normalized.
        if (horizontalInput.method_1027() > 0.0) {
            desiredVelocity = desiredVelocity.method_1019(horizontalInput.method_1029().method_1021(horizontal))
        }
        if (verticalInput != 0.0) {
            desiredVelocity = desiredVelocity.method_1031(0.0, verticalInput * vertical, 0.0)
        }

        // When forward is held at speed 0.18, v becomes (v+0.0504)*0.82 each tick. This settles
        // near 0.2296, or 0.6888 with boost.
        if (desiredVelocity.method_1027() > 0.0) {
            velocity = velocity.method_1019(desiredVelocity.method_1021(ACCELERATION))
        }
        velocity = velocity.method_1021(DRAG)

        // The cap depends only on the boost key, not on whether the slow multiplier applied.
        val maxSpeed = if (options.field_1867.method_1434()) SPRINT_MAX_SPEED else MAX_UNBOOSTED_SPEED
        if (velocity.method_1027() > maxSpeed * maxSpeed) {
            velocity = velocity.method_1029().method_1021(maxSpeed)
        }

        // Stop instead of flying into chunks the client has not loaded
        val nextPos = method_73189().method_1019(velocity)
        if (isChunkLoaded(nextPos)) {
            method_5814(nextPos.field_1352, nextPos.field_1351, nextPos.field_1350)
        } else {
            velocity = class_243.field_1353
        }

        // After release, a speed of 0.2296 falls below the threshold in about 23 ticks and then
        // snaps to zero.
        if (velocity.method_1027() < MIN_VELOCITY * MIN_VELOCITY) velocity = class_243.field_1353
        method_18799(velocity)
    }

    /**
     * Changes only horizontalSpeed and returns the clamped result; for example, 1.95 plus 0.1
     * gives 2.0.
     */
    fun adjustSpeed(delta: Double): Double {
        horizontalSpeed = class_3532.method_15350(horizontalSpeed + delta, MIN_SPEED, MAX_BASE_SPEED)
        return horizontalSpeed
    }

    fun setHorizontalSpeed(speed: Double) {
        horizontalSpeed = class_3532.method_15350(speed, MIN_SPEED, MAX_BASE_SPEED)
    }

    fun setVerticalSpeed(speed: Double) {
        verticalSpeed = class_3532.method_15350(speed, MIN_SPEED, MAX_BASE_SPEED)
    }

    private fun isChunkLoaded(nextPos: class_243): Boolean {
        val level = method_73183()
        // If the level is not a class_638, the check passes and movement is never blocked.
        val clientLevel = level as? class_638 ?: return true
        // Floor, then shift right by 4, gives the chunk coordinate; for example, x = -1.5 floors
        // to -2, which gives chunk -1.
        val chunkX = class_3532.method_15357(nextPos.field_1352) shr 4
        val chunkZ = class_3532.method_15357(nextPos.field_1350) shr 4
        return clientLevel.method_8393(chunkX, chunkZ)
    }

    override fun method_5693(builder: class_2945.class_9222) = Unit

    override fun method_5749(input: class_11368) = Unit

    override fun method_5652(output: class_11372) = Unit

    /**
     * Any attempt to build a spawn packet fails immediately.
     */
    override fun method_18002(serverEntity: class_3231): class_2596<class_2602> {
        throw UnsupportedOperationException("Client-only freecam camera entity is never networked")
    }

    override fun method_64397(serverLevel: class_3218, damageSource: class_1282, f: Float): Boolean = false

    override fun method_5640(distance: Double): Boolean = false

    companion object {
        private const val MIN_SPEED = 0.05
        private const val MAX_BASE_SPEED = 2.0
        private const val DEFAULT_SPEED = 0.18
        private const val ACCELERATION = 0.28
        private const val DRAG = 0.82
        private const val MAX_UNBOOSTED_SPEED = 5.0
        private const val SPRINT_MAX_SPEED = 12.6
        private const val MIN_VELOCITY = 0.0025
        private const val BOOST_MULTIPLIER = 3.0
        private const val SLOW_MULTIPLIER = 0.35
    }
}
