/*
 * Builds config paths by resolving each segment in turn onto the Fabric config directory, and
 * checks loaded mod ids.
 */
package dev.jmu.compat.platform

import java.nio.file.Path

import net.fabricmc.loader.api.FabricLoader

object LoaderCompat {
  fun configDir(vararg segments: String): Path =
    segments.fold(FabricLoader.getInstance().configDir) { path, segment -> path.resolve(segment) }

  fun isModLoaded(modId: String): Boolean = FabricLoader.getInstance().isModLoaded(modId)
}
