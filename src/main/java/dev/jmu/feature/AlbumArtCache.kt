/*
 * Turns base64-encoded images into registered Minecraft textures, keyed by the string's hashCode.
 * getTextureInfo first checks a one-entry last-result shortcut, then the map held in
 * AlbumArtCacheState. Only if both miss does it decode the image, round its corners and register a
 * new texture. After an insert that pushes the size past MAX_CACHE, the first key the map iterates
 * is removed and its texture closed. clearAll closes every cached texture and resets the shortcut.
 */
package dev.jmu.feature

import dev.jmu.JMUMod
import dev.jmu.compat.mc.McCompat
import dev.jmu.feature.albumart.AlbumArtCacheState
import dev.jmu.feature.albumart.AlbumArtCacheSupport

import java.io.ByteArrayInputStream
import java.util.Base64

import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310

/**
 * Decodes base64 album art into Minecraft textures.
 * Keeps the last [MAX_CACHE] entries, evicting the eldest and freeing its texture.
 */
object AlbumArtCache {
	private const val MAX_CACHE = 5

	// Returns only the texture location, or null
	fun getTexture(base64: String): class_2960? = getTextureInfo(base64)?.location

	fun getTextureInfo(base64: String): TextureInfo? {
		val hash = base64.hashCode()
		// Repeated calls with the same art return here without a map lookup.
		if (hash == state.lastArtHash && state.lastInfo != null) return state.lastInfo
		state.cache[hash]?.let { cached ->
			state.lastArtHash = hash
			state.lastInfo = cached.info
			return cached.info
		}

		return try {
			val entry = decodeAndRegister(hash, base64)
			state.cache[hash] = entry
			// With MAX_CACHE 5, a sixth insert makes the size 6, so one entry is removed; the key
			// just added is never the one evicted.
			if (state.cache.size > MAX_CACHE) {
				val eldestKey = state.cache.entries.firstOrNull()?.key
				if (eldestKey != null && eldestKey != hash) {
					state.cache.remove(eldestKey)?.let { cleanup(it) }
				}
			}
			state.lastArtHash = hash
			state.lastInfo = entry.info
			entry.info
		} catch (e: Exception) {
			JMUMod.LOGGER.debug("AlbumArtCache: Failed to decode art: {}", e.message)
			null
		}
	}

	private val state = AlbumArtCacheState(MAX_CACHE)

	data class TextureInfo(val location: class_2960, val width: Int, val height: Int)

	private fun decodeAndRegister(hash: Int, base64: String): AlbumArtCacheState.CacheEntry {
		val bytes = Base64.getDecoder().decode(base64)
		val image = class_1011.method_4309(ByteArrayInputStream(bytes))
		val w = image.method_4307()
		val h = image.method_4323()
		// Fade out corners to give rounded look via alpha=0
		AlbumArtCacheSupport.applyRoundedAlpha(image)
		// The hash is part of the texture id, so each distinct image gets its own identifier.
		val texture = class_1043({ "nowplaying_art_$hash" }, image)
		val id = McCompat.identifier("jmu", "nowplaying_art_$hash")
		class_310.method_1551().method_1531().method_4616(id, texture)
		return AlbumArtCacheState.CacheEntry(texture, TextureInfo(id, w, h))
	}

	/**
	 * Close errors are swallowed so that eviction and clearAll keep going.
	 */
	private fun cleanup(entry: AlbumArtCacheState.CacheEntry) {
		try {
			entry.texture.close()
		} catch (_: Exception) {
		}
	}

	fun clearAll() {
		state.cache.values.forEach { cleanup(it) }
		state.cache.clear()
		state.clearLast()
	}
}
