/*
 * Builds the client feature set by registering callbacks into a FeatureRegistry. install runs four
 * steps in a fixed sequence: startup initializers, per-tick work, world and HUD rendering, and
 * connection events. Each step registers its own entries and then passes the same registry to the
 * matching VariantCompat method, so variant entries are added after the shared ones in every
 * category. The features are singleton objects. This catalog only wires them to the hooks and
 * hands them either the services object or one section of services.settings.current, read inside
 * each callback at call time.
 */
package dev.jmu.app

import dev.jmu.app.feature.FeatureRegistry
import dev.jmu.app.feature.blockOutlineFeature
import dev.jmu.app.feature.connectionFeature
import dev.jmu.app.feature.hudFeature
import dev.jmu.app.feature.initFeature
import dev.jmu.app.feature.initServiceFeature
import dev.jmu.app.feature.tickFeature
import dev.jmu.app.feature.worldRenderFeature
import dev.jmu.compat.mc.McCompat
import dev.jmu.compat.variant.VariantCompat
import dev.jmu.feature.CampfireManager
import dev.jmu.feature.CorpseDetector
import dev.jmu.feature.CrystalHollowsEdgeScanner
import dev.jmu.feature.DeployableRadiusRenderer
import dev.jmu.feature.DeployableRadiusTracker
import dev.jmu.feature.EfficiencyHUD
import dev.jmu.feature.EfficiencyTracker
import dev.jmu.feature.EntityHitboxRenderer
import dev.jmu.feature.FlowstateTracker
import dev.jmu.feature.gemstone.GemstoneHighlightRender as GemstoneHighlightRenderer
import dev.jmu.feature.GemstoneProfitHUD
import dev.jmu.feature.GemstoneTracker
import dev.jmu.feature.JasperPBManager
import dev.jmu.feature.LobbyMarker
import dev.jmu.feature.MayhemHUD
import dev.jmu.feature.MineshaftAutoEnter
import dev.jmu.feature.MineshaftMayhemApi
import dev.jmu.feature.MineshaftSpawnTimer
import dev.jmu.feature.MiningIslandTracker
import dev.jmu.feature.NowPlayingDetector
import dev.jmu.feature.NowPlayingHUD
import dev.jmu.feature.OrderedWaypointRenderer
import dev.jmu.feature.PartyTransfer
import dev.jmu.feature.PerformanceHUD
import dev.jmu.feature.PickaxeAbilityTracker
import dev.jmu.feature.PickaxePetStateTracker
import dev.jmu.feature.PickaxeSkymallStateTracker
import dev.jmu.feature.PickobulusChecker
import dev.jmu.feature.PlayerNametagOverlay
import dev.jmu.feature.PlayerOutlineRenderer
import dev.jmu.feature.PlayerTargetTracker
import dev.jmu.feature.PopupDebugPreview
import dev.jmu.feature.PrecisionMinerHelper
import dev.jmu.feature.PristineDisplay
import dev.jmu.feature.ServerIdDetector
import dev.jmu.feature.ShaftWarper
import dev.jmu.feature.SkymallMenuScanner
import dev.jmu.feature.StatsHud
import dev.jmu.feature.StopwatchTimer
import dev.jmu.feature.TablistCooldownInferrer
import dev.jmu.feature.TrackGriefers
import dev.jmu.feature.TrackLastLobby
import dev.jmu.feature.WillOWispTimer
import dev.jmu.gui.GuiMoveScreen

import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_4184

/**
 * Holds no state of its own and serves only as a namespace for the registration steps.
 */
object JmuFeatureCatalog {
    /**
     * The order of these calls only decides the order in which the categories reach the registry.
     * When each registered callback fires is left to FeatureRegistry and the feature builders.
     */
    fun install(registry: FeatureRegistry) {
        registerFeatureInitializers(registry)
        registerRuntimeLifecycle(registry)
        registerRenderLifecycle(registry)
        registerConnectionLifecycle(registry)
    }

    private fun registerFeatureInitializers(registry: FeatureRegistry) {
        // In every service entry the bind call comes before the init call, so init runs after the
        // object already holds the services. Entries built with initFeature receive no services
        // and only call init or install a provider. Most ids map to one object, but
        // now-playing-hud binds both NowPlayingDetector and NowPlayingHUD, and popup-debug-preview
        // only binds settings; its drawing is done by the hud feature further down.
        registry.registerAll(
            initServiceFeature("server-id") { services ->
                ServerIdDetector.bindSettings(services)
                ServerIdDetector.init()
            },
            initServiceFeature("corpse-detector") { services ->
                CorpseDetector.bindSettings(services)
                CorpseDetector.init()
            },
            initServiceFeature("efficiency-tracker") { services ->
                EfficiencyTracker.bindSettings(services)
                EfficiencyTracker.init()
            },
            initServiceFeature("efficiency-hud") { services ->
                EfficiencyHUD.bindSettings(services)
                EfficiencyHUD.init()
            },
            initServiceFeature("campfire-manager") { services ->
                CampfireManager.bindSettings(services)
                CampfireManager.init()
            },
            initServiceFeature("spawn-timer") { services ->
                MineshaftSpawnTimer.bindSettings(services)
                MineshaftSpawnTimer.init()
            },
            initServiceFeature("stats-hud") { services ->
                StatsHud.bindSettings(services)
                StatsHud.init()
            },
            initServiceFeature("gemstone-tracker") { services ->
                GemstoneTracker.bindSettings(services)
                GemstoneTracker.init()
            },
            initServiceFeature("gemstone-profit-hud") { services ->
                GemstoneProfitHUD.bindSettings(services)
                GemstoneProfitHUD.init()
            },
            initServiceFeature("jasper-pb") { services ->
                JasperPBManager.bindSettings(services)
                JasperPBManager.init()
            },
            initServiceFeature("lobby-marker") { services ->
                LobbyMarker.bindSettings(services)
                LobbyMarker.init()
            },
            initServiceFeature("party-transfer") { services ->
                PartyTransfer.bindSettings(services)
                PartyTransfer.init()
            },
            initServiceFeature("stopwatch-timer") { services ->
                StopwatchTimer.bindServices(services)
                StopwatchTimer.init()
            },
            initServiceFeature("wisp-timer") { services ->
                WillOWispTimer.bindSettings(services)
                WillOWispTimer.init()
            },
            initServiceFeature("deployable-radius-tracker") { services ->
                DeployableRadiusTracker.bindSettings(services)
                DeployableRadiusTracker.init()
            },
            initServiceFeature("pickaxe-ability-tracker") { services ->
                PickaxeAbilityTracker.bindSettings(services)
                PickaxeAbilityTracker.init()
            },
            initServiceFeature("flowstate-tracker") { services ->
                FlowstateTracker.bindSettings(services)
                FlowstateTracker.init()
            },
            initServiceFeature("precision-miner-helper") { services ->
                PrecisionMinerHelper.bindSettings(services)
                PrecisionMinerHelper.init()
            },
            initServiceFeature("pickaxe-pet-state") { services ->
                PickaxePetStateTracker.bindServices(services)
                // After binding, this entry calls reset instead of init as its startup step.
                PickaxePetStateTracker.reset()
            },
            initServiceFeature("pickaxe-skymall-state") { services ->
                PickaxeSkymallStateTracker.bindServices(services)
                PickaxeSkymallStateTracker.init()
            },
            initServiceFeature("mining-island-tracker") { services ->
                MiningIslandTracker.bindServices(services)
                MiningIslandTracker.init()
            },
            initFeature("skymall-menu-scanner") {
                // This entry and the tablist entry are registered without services, so their init
                // calls run with nothing bound by this catalog.
                SkymallMenuScanner.init()
            },
            initFeature("tablist-cooldown") {
                TablistCooldownInferrer.init()
            },
            initServiceFeature("shaft-warper") { services ->
                ShaftWarper.bindSettings(services)
                ShaftWarper.init()
            },
            initServiceFeature("pristine-display") { services ->
                PristineDisplay.bindSettings(services)
                PristineDisplay.init()
            },
            initServiceFeature("mayhem-hud") { services ->
                MayhemHUD.bindSettings(services)
                MayhemHUD.init()
            },
            initServiceFeature("performance-hud") { services ->
                PerformanceHUD.bindSettings(services)
                PerformanceHUD.init()
            },
            initServiceFeature("now-playing-hud") { services ->
                NowPlayingDetector.bindSettings(services)
                NowPlayingHUD.bindSettings(services)
                // Only the HUD gets an init call in this entry. The detector receives its settings
                // binding here and nothing more.
                NowPlayingHUD.init()
            },
            initServiceFeature("track-griefers") { services ->
                TrackGriefers.bindSettings(services)
                TrackGriefers.init()
            },
            initServiceFeature("track-last-lobby") { services ->
                TrackLastLobby.bindSettings(services)
                TrackLastLobby.init()
            },
            initServiceFeature("popup-debug-preview") { services ->
                PopupDebugPreview.bindSettings(services)
            },
            initServiceFeature("mineshaft-auto-enter") { services ->
                MineshaftAutoEnter.bindSettings(services)
                MineshaftAutoEnter.init()
            },
            initServiceFeature("edge-scanner") { services ->
                CrystalHollowsEdgeScanner.bindSettings(services)
                CrystalHollowsEdgeScanner.init()
            },
            initServiceFeature("pickobulus-checker") { services ->
                PickobulusChecker.bindSettings(services)
                PickobulusChecker.init()
            },
            initFeature("mayhem-provider") {
                // The lambda reads CorpseDetector.getMayhemPerk() each time the provider is called, so
                // MineshaftMayhemApi always gets the current value rather than one captured at
                // startup.
                MineshaftMayhemApi.setProvider { CorpseDetector.getMayhemPerk() }
            },
        )

        VariantCompat.registerFeatureInitializers(registry)
    }

    private fun registerRuntimeLifecycle(registry: FeatureRegistry) {
        // The runtime tick ignores the services argument and passes only the client to the six
        // trackers, in the listed sequence.
        registry.register(
            tickFeature("runtime") { client, _ ->
                EfficiencyTracker.onEndClientTick(client)
                FlowstateTracker.onEndClientTick(client)
                PrecisionMinerHelper.onEndClientTick(client)
                DeployableRadiusTracker.onEndClientTick(client)
                TrackGriefers.onEndClientTick(client)
                TrackLastLobby.onEndClientTick(client)
            },
        )
        registry.register(
            tickFeature("player-targets") { _, services ->
                PlayerOutlineRenderer.tick(services.settings.current.experimental)
                PlayerTargetTracker.tick(services.settings.current.experimental)
            },
        )

        VariantCompat.registerRuntimeLifecycle(registry)
    }

    private fun registerRenderLifecycle(registry: FeatureRegistry) {
        registry.registerAll(
            worldRenderFeature("world-render") { _, services ->
                val minecraft = class_310.method_1551()
                val camera: class_4184 = minecraft.field_1773.method_19418()
                val camPos: class_243 = McCompat.cameraPosition(camera)
                val partialTick = minecraft.method_61966().method_60637(true)
                // Only the waypoint renderer is gated by general.enabled. The radius,
                // precision-miner and hitbox renderers below run whether or not that flag is set.
                if (services.settings.current.general.enabled) {
                    OrderedWaypointRenderer.onRenderWorld(camPos, partialTick, services.settings.current.waypoints)
                }
                DeployableRadiusRenderer.render(camPos, services.settings.current.wisp)
                // Unlike its neighbours, this call gets no camera position or settings section
                // from the frame.
                PrecisionMinerHelper.onWorldRender()
                EntityHitboxRenderer.render(camPos, services.settings.current.timers)
            },
            worldRenderFeature("edge-scanner") { context, _ ->
                CrystalHollowsEdgeScanner.render(context)
            },
            blockOutlineFeature("block-outline") { context, outlineRenderState, services ->
                GemstoneHighlightRenderer.onBlockOutline(context, outlineRenderState, services.settings.current.performance)
            },
            hudFeature("hud") { guiGraphics, services ->
                if (GuiMoveScreen.isEditing()) return@hudFeature
                // Reached only when GuiMoveScreen is not in editing mode. While editing, the
                // lambda returns early and none of these five overlays is drawn.
                DeployableRadiusRenderer.renderMistOverlay(guiGraphics, services.settings.current.wisp)
                FlowstateTracker.render(guiGraphics)
                TrackLastLobby.render(guiGraphics)
                PopupDebugPreview.render(guiGraphics)
                // The nametag overlay reads the experimental section on each HUD call, the same
                // section the player-target tick uses.
                PlayerNametagOverlay.render(guiGraphics, services.settings.current.experimental)
            },
        )

        VariantCompat.registerRenderLifecycle(registry)
    }

    /**
     * connectionFeature receives an id and three lambdas. The first calls the onJoin and
     * world-change hooks, the second the onDisconnect hooks, and the third is empty, so that slot
     * does nothing for any feature here.
     */
    private fun registerConnectionLifecycle(registry: FeatureRegistry) {
        registry.register(
            connectionFeature(
                "connection",
                {
                    // OrderedWaypointRenderer.onWorldChange and PristineDisplay.resetCompact are
                    // called only in this block, not in the disconnect block.
                    DeployableRadiusTracker.onJoin()
                    OrderedWaypointRenderer.onWorldChange()
                    FlowstateTracker.reset()
                    PrecisionMinerHelper.reset()
                    PristineDisplay.resetCompact()
                    TrackGriefers.onJoin()
                    TrackLastLobby.onJoin()
                },
                {
                    // FlowstateTracker and PrecisionMinerHelper are reset here as well as in the
                    // join block, so their reset runs at both ends of a connection.
                    // DeployableRadiusTracker, TrackGriefers and TrackLastLobby instead have
                    // separate join and disconnect hooks.
                    DeployableRadiusTracker.onDisconnect()
                    FlowstateTracker.reset()
                    PrecisionMinerHelper.reset()
                    TrackGriefers.onDisconnect()
                    TrackLastLobby.onDisconnect()
                },
                {},
            ),
        )

        // Variant connection entries are registered only after the shared connection entry above.
        VariantCompat.registerConnectionLifecycle(registry)
    }
}
