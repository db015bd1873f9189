/*
 * Draws queued pristine entries each frame as a vertical stack, fading and sliding each one by its
 * age. Entries older than 8 seconds are pruned under the deque's lock, then a snapshot is drawn
 * outside the lock.
 */
package dev.jmu.feature.pristine

import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.HudScaleCap

import net.minecraft.class_310
import net.minecraft.class_332

internal object PristineDisplayHud {
	fun render(
		state: PristineDisplayState,
		guiGraphics: class_332,
		settings: PerformanceSettings,
	) {
		val now = System.currentTimeMillis()
		synchronized(state.hudEntries) {
			while (state.hudEntries.isNotEmpty() && now - state.hudEntries.first().timestampMs > 8_000L) {
				state.hudEntries.removeFirst()
			}
		}

		val entries = synchronized(state.hudEntries) {
			if (state.hudEntries.isEmpty()) {
				return
			}

			state.hudEntries.toList()
		}

		val minecraft = class_310.method_1551()
		val font = minecraft.field_1772
		// The user scale is clamped to 0.6..2.5 and multiplied by the HUD cap factor. Position is
		// divided by that scale so the stack stays at the configured point.
		val scale = (HudScaleCap.factor(minecraft) * settings.pristineHudScale.coerceIn(0.6f, 2.5f))
			.coerceAtLeast(0.01f)
		val pose = guiGraphics.method_51448()
		if (scale != 1.0f) {
			pose.pushMatrix()
			pose.scale(scale, scale)
		}
		val baseX = (settings.pristineHudX / scale).toInt()
		var y = (settings.pristineHudY / scale).toInt()

		for (entry in entries) {
			val age = now - entry.timestampMs
			val alpha = PristineDisplaySupport.hudAlpha(age)
			// Alpha is floored at 4, so an alpha of 0 still yields 4 rather than fully
			// transparent.
			val alphaInt = ((alpha * 255).toInt()).coerceIn(4, 255)
			val currentX = baseX - PristineDisplaySupport.hudSlideOffset(age)
			val textColor = 0x00FFFFFF or (alphaInt shl 24)

			guiGraphics.method_51439(font, entry.text, currentX, y, textColor, true)
			y += font.field_2000 + 2
		}
		if (scale != 1.0f) {
			pose.popMatrix()
		}
	}
}
