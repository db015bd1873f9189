package dev.jmu.compat.variant

import dev.jmu.app.feature.FeatureRegistry
import dev.jmu.gui2.settings.CatalogContext
import dev.jmu.gui2.settings.UiSettingDefinition

import net.minecraft.class_304

/**
 * Each variant supplies the hooks below. The members from sectionSubtitle down have defaults, so a
 * variant overrides only those it needs.
 */
interface JmuVariantHooks {
  fun registerFeatureInitializers(registry: FeatureRegistry)

  fun registerRuntimeLifecycle(registry: FeatureRegistry)

  fun registerRenderLifecycle(registry: FeatureRegistry)

  fun registerConnectionLifecycle(registry: FeatureRegistry)

  /**
   * Receives the key category that new bindings are registered under.
   */
  fun registerKeyBindings(keyCategory: class_304.class_11900)

  fun syncConfigurableKeyBindings()

  fun onEndClientTick()

  fun appendSettingsDefinitions(
    definitions: MutableList<UiSettingDefinition>,
    context: CatalogContext,
  )

  // ── extension points (defaults are no-ops) ──────────────────

  /** Subtitle shown under a section header in the settings catalog. */
  fun sectionSubtitle(section: String): String? = null

  /** Navigation or toggle setting icon by key; null → default icon. */
  fun iconFor(key: String): String? = null

  /** True if this route should appear in the quick-warp strip. */
  fun isQuickWarpRoute(routeName: String): Boolean = false

  /** True if this route key should be hidden in the current variant's navigation. */
  fun hideRouteInCurrentVariant(routeName: String): Boolean = false

  /** True when running the client variant. */
  fun isClientVariant(): Boolean = false
}
