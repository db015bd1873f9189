/*
 * Keeps a short, bounded history of particle spawn requests and pairs each with the particle
 * object the engine built for it. A request is recorded first; when the built particle arrives, it
 * is attached to the newest unpaired request at exactly the same coordinates. If no such request
 * exists, a new entry is recorded for it. A separate weak set marks which built particles were
 * actually added to the engine, and ageOf reads ages only for those. Readers find an entry with
 * latestWithin and then ask ageOf or sizeOf; clear empties both the history and the set.
 */
package dev.jmu.feature.precisionparticle

import dev.jmu.mixin.precision.ParticleAccessor
import java.util.Collections
import java.util.WeakHashMap
import net.minecraft.class_2394
import net.minecraft.class_703

/**
 * Short-lived record of the particles the level was asked to spawn, each with the particle the
 * engine built for it. The mixins reach it through getInstance().
 */
object PrecisionMiningParticleTracker {
    /**
     * Entries expire by this gap, measured from the entry being recorded rather than the current
     * time. Old entries are therefore dropped only when a new one arrives, and latestWithin can
     * still return them until then.
     */
    private const val MAX_AGE_MS = 2_000L
    /**
     * Size cap: when a record call finds 256 entries, it drops the head first, so the deque never
     * holds more than 256.
     */
    private const val MAX_OBSERVATIONS = 256

    /**
     * particle stays null while particles are turned off or the engine declined to build one.
     */
    class Observation(val x: Double, val y: Double, val z: Double, val atMs: Long) {
        var particle: class_703? = null
    }

    /**
     * Ordered oldest first, because record always appends at the tail.
     */
    private val observations = ArrayDeque<Observation>()
    /**
     * Weak, so particles the engine has dropped are not kept alive here.
     */
    private val inEngine: MutableSet<class_703> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun getInstance(): PrecisionMiningParticleTracker = this

    @Suppress("UNUSED_PARAMETER")
    fun observeRequestedSpawn(options: class_2394, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double) {
        record(Observation(x, y, z, System.currentTimeMillis()))
    }

    @Suppress("UNUSED_PARAMETER")
    fun observeCreatedParticle(particle: class_703?, options: class_2394, x: Double, y: Double, z: Double) {
        // A null particle records nothing, so the matching request keeps a null particle.
        if (particle == null) return
        // The newest request at the same spot gets the particle; a particle built without a request
        // is recorded on its own.
        val request = observations.lastOrNull { it.particle == null && it.x == x && it.y == y && it.z == z }
        (request ?: Observation(x, y, z, System.currentTimeMillis()).also(::record)).particle = particle
    }

    fun observeEngineAdd(particle: class_703) {
        inEngine.add(particle)
    }

    /**
     * The newest observation inside the box, or null.
     */
    fun latestWithin(minX: Double, minY: Double, minZ: Double, maxX: Double, maxY: Double, maxZ: Double): Observation? =
        observations.lastOrNull { it.x in minX..maxX && it.y in minY..maxY && it.z in minZ..maxZ }

    /**
     * Null unless the particle is in the engine, whose tick raises the age by one each game tick.
     */
    fun ageOf(observation: Observation): Int? =
        observation.particle?.takeIf { it in inEngine }?.let { (it as ParticleAccessor).`jmu$getAge`() }

    /**
     * Takes the larger of the bounding-box width and height. Unlike ageOf, it does not check that
     * the particle is in the engine.
     */
    fun sizeOf(observation: Observation): Float? =
        (observation.particle as ParticleAccessor?)?.let { maxOf(it.`jmu$getBbWidth`(), it.`jmu$getBbHeight`()) }

    fun clear() {
        observations.clear()
        inEngine.clear()
    }

    /**
     * Example: a new entry at 5000 ms removes a head recorded at 2900 ms, since the gap of 2100
     * exceeds 2000. A head recorded at 3000 ms stays, since the gap is exactly 2000.
     */
    private fun record(observation: Observation) {
        // Oldest first, so expired and surplus entries leave from the head.
        while (observations.isNotEmpty() &&
            (observations.size >= MAX_OBSERVATIONS || observation.atMs - observations.first().atMs > MAX_AGE_MS)
        ) {
            observations.removeFirst()
        }
        observations.addLast(observation)
    }
}
