package dev.jmu.feature.pickobulus

/**
 * UNKNOWN means the waypoint's chunk is unloaded or out of simulation range, so the block was not read.
 */
enum class PickobulusBlockState { AIR, SOLID, UNKNOWN }
