/*
 * Connects the Littlefoot detector, its popup HUD and the mineshaft portal locator to the app
 * through the JmuVariantHooks callbacks. At init, settings are bound for both features and the
 * locator's init runs. Each tick advances both features, each HUD pass draws the popup and the
 * locator overlay, and joining or disconnecting resets both. The settings catalog gains four
 * toggles in the "Shafting" section of the Extras tab, whose section name and keys match the
 * subtitle and icon lookups. Key binding and end-tick hooks do nothing, and three routes are
 * hidden by case-insensitive name.
 */
package dev.jmu.compat.variant

import dev.jmu.app.feature.FeatureRegistry
import dev.jmu.app.feature.connectionFeature
import dev.jmu.app.feature.hudFeature
import dev.jmu.app.feature.initServiceFeature
import dev.jmu.app.feature.tickFeature
import dev.jmu.feature.LittlefootDetector
import dev.jmu.feature.LittlefootPopupHud
import dev.jmu.feature.MineshaftPortalLocator
import dev.jmu.gui2.components.TabId
import dev.jmu.gui2.settings.CatalogContext
import dev.jmu.gui2.settings.RootSettingsCatalog
import dev.jmu.gui2.settings.UiSettingDefinition
import net.minecraft.class_304

/** Variant hooks that add the Littlefoot and mineshaft portal features. */
object VariantHooksImpl : JmuVariantHooks {

    override fun isClientVariant(): Boolean = false

    override fun registerFeatureInitializers(registry: FeatureRegistry) {
        registry.registerAll(
            initServiceFeature("littlefoot-detector") { LittlefootDetector.bindSettings(it) },
            initServiceFeature("mineshaft-portal-locator") {
                // Within this initializer, binding settings comes first and the locator's init
                // runs after it.
                MineshaftPortalLocator.bindSettings(it)
                MineshaftPortalLocator.init()
            },
        )
    }

    override fun registerRuntimeLifecycle(registry: FeatureRegistry) {
        // One tick registration drives both features: the detector ticks first and is the only one
        // given the client.
        registry.register(tickFeature("littlefoot-runtime") { client, _ ->
            LittlefootDetector.tick(client)
            MineshaftPortalLocator.tick()
        })
    }

    override fun registerRenderLifecycle(registry: FeatureRegistry) {
        // The popup is drawn before the locator HUD within the same HUD callback.
        registry.register(hudFeature("littlefoot-hud") { graphics, _ ->
            LittlefootPopupHud.render(graphics)
            MineshaftPortalLocator.renderHud(graphics)
        })
    }

    override fun registerConnectionLifecycle(registry: FeatureRegistry) {
        // Both join and disconnect reset the two features, so no state carries from one connection
        // into the next. Client stopping leaves their state in place.
        registry.register(connectionFeature(
            id = "littlefoot-connection",
            onJoin = {
                LittlefootDetector.reset()
                MineshaftPortalLocator.reset()
            },
            onDisconnect = {
                LittlefootDetector.reset()
                MineshaftPortalLocator.reset()
            },
            onClientStopping = { },
        ))
    }

    /**
     * These three hooks are deliberate no-ops for this variant.
     */
    override fun registerKeyBindings(keyCategory: class_304.class_11900) { }
    override fun syncConfigurableKeyBindings() { }
    override fun onEndClientTick() { }

    override fun appendSettingsDefinitions(
        definitions: MutableList<UiSettingDefinition>,
        context: CatalogContext,
    ) {
        // Every getter and setter lambda below captures this draft, so toggles read and write
        // fields of context.draft.
        val d = context.draft
        val actions = context.actions
        // The "Shafting" section name and the "ext." keys must stay in step with sectionSubtitle
        // and iconFor, or the section loses its subtitle and the toggles lose their icons.
        definitions += listOf(
            RootSettingsCatalog.toggle(TabId.EXTRAS, "Shafting", "ext.mineshaftPortalLocator", "Portal Locator",
                { d.mineshaftPortalLocatorEnabled },
                { d.mineshaftPortalLocatorEnabled = it }),
            RootSettingsCatalog.toggle(TabId.EXTRAS, "Shafting", "ext.littlefootDetection", "Littlefoot Detection",
                { d.littlefootDetectionEnabled },
                { d.littlefootDetectionEnabled = it; actions.rebuildAndRefresh() }),
            // Only shown while Littlefoot detection is enabled
            RootSettingsCatalog.toggle(TabId.EXTRAS, "Shafting", "ext.littlefootPopup", "Show Popup",
                { d.littlefootShowPopup }, { d.littlefootShowPopup = it },
                true, { d.littlefootDetectionEnabled }),
            RootSettingsCatalog.toggle(TabId.EXTRAS, "Shafting", "ext.littlefootMessage", "Print Message",
                { d.littlefootPrintMessage }, { d.littlefootPrintMessage = it },
                true, { d.littlefootDetectionEnabled }),
        )
    }

    /**
     * Only "Shafting" has a subtitle; any other section name yields null.
     */
    override fun sectionSubtitle(section: String): String? = when (section) {
        "Shafting" -> "Portal Locator and Shaft QOL"
        else -> null
    }

    /**
     * Keys not listed get null, meaning no icon.
     */
    override fun iconFor(key: String): String? = when (key) {
        "ext.mineshaftPortalLocator" -> "✨"
        "ext.littlefootDetection" -> "🔍"
        "ext.littlefootPopup" -> "💬"
        "ext.littlefootMessage" -> "📣"
        else -> null
    }

    /**
     * Matching uses whole-string equality, so "quick warp route" is hidden but "Quick Warp Route
     * 3" stays visible.
     */
    override fun hideRouteInCurrentVariant(routeName: String): Boolean =
        routeName.equals("Quick Warp Route", ignoreCase = true) ||
        routeName.equals("Quick Warp 2 Route", ignoreCase = true) ||
        routeName.equals("Pickobulus Waypoints", ignoreCase = true)
}
