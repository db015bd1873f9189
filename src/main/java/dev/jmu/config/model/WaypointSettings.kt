/*
 * Holds waypoint display settings as an immutable data class with a default for every field, so
 * callers can build it with no arguments and override fields by name or through copy.
 */
package dev.jmu.config.model

/**
 * Hex literals above 0x7FFFFFFF are Long in Kotlin, so toInt() keeps the same 32 bits as a
 * negative Int; literals that fit stay plain.
 */
data class WaypointSettings(
    val currentWaypointColor: Int = 0x9955FF55.toInt(),
    val previousWaypointColor: Int = 0x995555FF.toInt(),
    val nextWaypointColor: Int = 0x99FFFF55.toInt(),
    val showAll: Boolean = false,
    val showAllWaypointColor: Int = 0x6600FF00,
    val nextCount: Int = 2,
    val waypointRange: Float = 3.0f,
    val fillBlock: Boolean = false,
    val blockOutlineThickness: Int = 3,
    val traceLine: Boolean = true,
    val traceLineColor: Int = 0xFF55FF55.toInt(),
    val traceLineThickness: Int = 3,
    val showName: Boolean = true,
    val showDistance: Boolean = true,
    val setupMode: Boolean = false,
    val setupModeLineColor: Int = 0x66FF0000,
    val setupModeColor: Int = 0x66FF0000,
    val setupModeRange: Float = 16.0f,
    val setupModeLineThickness: Int = 1,
    val sneakingDuringRoute: Boolean = true,
    val printLoadedLinkedRoutes: Boolean = true
)
