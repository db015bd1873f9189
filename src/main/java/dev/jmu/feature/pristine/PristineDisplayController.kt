/*
 * Intercepts chat messages that parse as pristine drops and handles them by display mode. In
 * compact mode they become one counted chat line, in hidden mode they are dropped, and in separate
 * GUI mode they are queued for the HUD. onGameMessage returns true to let the original message
 * through and false to suppress it. The compact and HUD paths both advance the counter and
 * timestamp in PristineDisplayState through nextCompactUpdate. The compact path may first delete
 * an earlier pristine line from chat history through a mixin accessor.
 */
package dev.jmu.feature.pristine

import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.config.model.PristineDisplayMode
import dev.jmu.mixin.MixinChatComponent

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_338

internal object PristineDisplayController {
	fun onGameMessage(
		state: PristineDisplayState,
		message: class_2561,
		settings: PerformanceSettings,
	): Boolean {
		val parsed = PristineDisplaySupport.parsePristineMessage(message.string) ?: return true

		return when (settings.pristineDisplayMode) {
			PristineDisplayMode.COMPACT -> {
				postCompactLine(state, parsed.quality, parsed.gem, parsed.amount)
				false
			}
			// HIDDEN suppresses the message without touching state, so the compact counter is not
			// advanced.
			PristineDisplayMode.HIDDEN -> false
			PristineDisplayMode.SEPARATE_GUI -> {
				addHudEntry(state, parsed.quality, parsed.gem, parsed.amount)
				false
			}
			else -> true
		}
	}

	fun resetCompact(state: PristineDisplayState) {
		state.compactCount = 0
		state.lastPristineTime = 0L
	}

	private fun postCompactLine(
		state: PristineDisplayState,
		quality: String,
		gem: String,
		amount: Int,
	) {
		val minecraft = class_310.method_1551()
		val chat = minecraft.field_1705.method_1743()
		val now = System.currentTimeMillis()
		val update = PristineDisplaySupport.nextCompactUpdate(
			lastPristineTime = state.lastPristineTime,
			compactCount = state.compactCount,
			now = now,
		)

		state.compactCount = update.newCount
		// The timestamp is stored only after the update is computed, so the next drop is measured
		// against this one.
		state.lastPristineTime = now

		// Removal runs before posting, so the search cannot match the line about to be added.
		if (update.shouldRemovePrevious) {
			removeLastPristineLine(chat)
		}

		McCompat.addChatMessage(
			minecraft,
			PristineDisplaySupport.buildCompactLine(
				quality = quality,
				gem = gem,
				amount = amount,
				compactCount = state.compactCount,
			),
		)
	}

	private fun addHudEntry(
		state: PristineDisplayState,
		quality: String,
		gem: String,
		amount: Int,
	) {
		val now = System.currentTimeMillis()
		val update = PristineDisplaySupport.nextCompactUpdate(
			lastPristineTime = state.lastPristineTime,
			compactCount = state.compactCount,
			now = now,
		)

		state.compactCount = update.newCount
		state.lastPristineTime = now

		val displayComponent = PristineDisplaySupport.buildPristineComponent(quality, gem, amount)
		val display = displayComponent

		// Locked because the HUD render prunes and copies the same deque. Trimming from the front
		// keeps only the six newest entries.
		synchronized(state.hudEntries) {
			state.hudEntries.addLast(PristineDisplayState.PristineEntry(display, now))
			while (state.hudEntries.size > 6) {
				state.hudEntries.removeFirst()
			}
		}
	}

	private fun removeLastPristineLine(chat: class_338) {
		try {
			// A chat object without the mixin accessor leaves chat untouched.
			val accessor = chat as? MixinChatComponent ?: return
			val searchPrefix = "PRISTINE! You found"
			val iterator = accessor.allMessages.iterator()

			while (iterator.hasNext()) {
				val entry = iterator.next() ?: continue
				// Finds the entry's text by reflection: the first no-argument method named content
				// or returning a text component. Entries without such a method are skipped.
				val content = entry.javaClass.methods
					.firstOrNull { method ->
						(method.name == "content" || class_2561::class.java.isAssignableFrom(method.returnType)) &&
							method.parameterCount == 0
					}
					?.invoke(entry) as? class_2561
					?: continue
				// Formatting codes are stripped before the prefix check, so colored text still
				// matches.
				val text = content.string?.let { raw -> class_124.method_539(raw) } ?: content.string

				if (text?.startsWith(searchPrefix) == true) {
					// Only the first matching entry is removed, then the accessor's refresh is
					// invoked and the loop stops.
					iterator.remove()
					accessor.invokeRefresh()
					break
				}
			}
		} catch (_: Exception) {
			// Ignore reflection failures and keep chat unchanged.
		}
	}
}
