/*
 * Shared state: the compact drop counter, the last drop time, and timestamped HUD entries.
 */
package dev.jmu.feature.pristine

import net.minecraft.class_2561

internal class PristineDisplayState {
	var compactCount = 0
	var lastPristineTime = 0L
	val hudEntries = ArrayDeque<PristineEntry>(10)

	data class PristineEntry(val text: class_2561, val timestampMs: Long)
}
