package dev.jmu.feature.pickobulus

/**
 * One visible route waypoint: its shown number and the last block state read at its position.
 */
data class PickobulusEntry(val number: Int, val state: PickobulusBlockState)
