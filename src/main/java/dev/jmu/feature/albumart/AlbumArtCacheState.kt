/*
 * Keeps an access-ordered map of cache entries keyed by Int, plus the last hash and info, which
 * clearLast resets.
 */
package dev.jmu.feature.albumart

import dev.jmu.feature.AlbumArtCache
import net.minecraft.class_1043

class AlbumArtCacheState(maxCache: Int) {
    data class CacheEntry(val texture: class_1043, val info: AlbumArtCache.TextureInfo)
    /**
     * The true flag orders entries by access, so each get moves that entry to the end.
     */
    val cache = LinkedHashMap<Int, CacheEntry>(maxCache + 1, 0.75f, true)
    var lastArtHash: Int = 0
    var lastInfo: AlbumArtCache.TextureInfo? = null
    fun clearLast() { lastArtHash = 0; lastInfo = null }
}
