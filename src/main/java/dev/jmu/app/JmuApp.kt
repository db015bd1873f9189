/*
 * Builds the shared services and feature registry once, then routes each Fabric client callback
 * through them. Startup loads config before settings are refreshed and routes before features
 * initialize. Each end of tick advances the shared scheduler, drains key presses and then hands
 * the tick to features. Join and disconnect refresh settings and capture or clear the snapshot
 * before online services and features are told, while shutdown notifies features first and
 * persists config and routes last.
 */
package dev.jmu.app

import com.mojang.brigadier.CommandDispatcher

import dev.jmu.JMUMod
import dev.jmu.app.feature.FeatureRegistry
import dev.jmu.client.gui.JMUConfigScreenOpener
import dev.jmu.command.JMUCommands
import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.store.LegacyConfigStore
import dev.jmu.data.RouteManager
import dev.jmu.feature.NowPlayingMediaControlHotkey
import dev.jmu.feature.OrderedWaypointCommands
import dev.jmu.gui.GuiMoveScreen
import dev.jmu.gui2.RouteManagerScreen2
import dev.jmu.integration.DefaultOnlineServices
import dev.jmu.route.JsonRouteRepository
import dev.jmu.util.JMURenderPipelines

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.minecraft.class_12074
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * 集中式應用入口：組裝 [JmuServices] 與 [FeatureRegistry]，
 * 並把 Fabric callback 分發給它們。
 */
class JmuApp {
    /**
     * Services are built once per JmuApp and shared by the registry, commands and every callback
     * below.
     */
    private val services = JmuServices(
        configStore = LegacyConfigStore,
        // 路線存於 configDir/routes.json。
        routeRepository = JsonRouteRepository(JMUMod.configDir.resolve("routes.json"), JMUMod.LOGGER),
        onlineServices = DefaultOnlineServices()
    )

    /**
     * The catalog installs modules here, so they are registered before initialize calls
     * initializeAll.
     */
    private val features = FeatureRegistry(services).apply {
        JmuFeatureCatalog.install(this)
    }

    /**
     * 生命週期 init：載入設定 → 重新整理 settings → 渲染管線初始化 →
     * repository 繫結 + 路線載入 → registry 初始化。
     */
    fun initialize() {
        // Config must load first because the settings refresh on the next line reads from this
        // store.
        services.configStore.load()
        services.settings.refresh(services.configStore)
        JMURenderPipelines.init()
        // The repository is bound before load so the route load can go through it.
        RouteManager.configureRepository(services.routeRepository)
        RouteManager.load()
        // Features initialize last, after settings, pipelines and routes are in place.
        features.initializeAll()
    }

    /** 登錄客戶端指令。 */
    fun registerCommands(dispatcher: CommandDispatcher<FabricClientCommandSource>) {
        // 在登錄前把 JmuServices 繫結給指令。
        JMUCommands.bindServices(services)
        OrderedWaypointCommands.bindServices(services)
        JMUCommands.register(dispatcher)
    }

    /** 每個 client tick 結束時呼叫：推進排程、處理按鍵，並轉交各 FeatureModule。 */
    fun onEndClientTick(
        openConfigKey: class_304,
        guiEditorKey: class_304,
        routeManagerKey: class_304,
        nowPlayingControlKey: class_304
    ) {
        val client = class_310.method_1551()
        // Advancing before checking makes the first tick 1, so five-tick work first runs on tick
        // 5, then 10, 15 and so on.
        services.scheduler.advance()
        // 每 5 tick 重新整理一次設定。
        if (services.scheduler.isDue(Cadence.EVERY_5_TICKS)) services.settings.refresh(services.configStore)
        // 每 5 tick 或世界尚未就緒時捕捉快照。
        if (services.scheduler.isDue(Cadence.EVERY_5_TICKS) || !services.snapshots.current.worldReady) {
            // While worldReady is false the snapshot is retaken every tick, for example ticks 1
            // through 4, until a capture reports the world ready; after that it drops to every
            // fifth tick.
            services.snapshots.capture(client, services.clock)
        }
        JMUCommands.tick()
        // Each while loop drains every queued press of its key, so several presses in one tick
        // each run.
        while (openConfigKey.method_1436()) JMUConfigScreenOpener.openNow()
        // These screens open only while client.field_1755 is null; otherwise the press is consumed
        // with no effect.
        while (guiEditorKey.method_1436()) if (client.field_1755 == null) client.method_1507(GuiMoveScreen(null))
        while (routeManagerKey.method_1436()) if (client.field_1755 == null) client.method_1507(RouteManagerScreen2(null))
        NowPlayingMediaControlHotkey.onEndClientTick(nowPlayingControlKey)
        VariantCompat.onEndClientTick()
        // Features get the tick only after settings, snapshot, commands and hotkeys are handled.
        features.onEndClientTick(client)
    }

    /** 轉交世界渲染給各 FeatureModule。 */
    fun onWorldRender(context: WorldRenderContext) {
        features.onWorldRender(context)
    }

    /** 把方塊描邊交給各 FeatureModule，並將 registry 的結果取反後回傳給描邊事件。 */
    fun onBeforeBlockOutline(context: WorldRenderContext, outlineRenderState: class_12074): Boolean {
        // Example: when features want the set-block preview, the registry returns true and the
        // outline event receives false.
        val desiredSetBlockPreview = features.onBeforeBlockOutline(context, outlineRenderState)
        return !desiredSetBlockPreview
    }

    /** 轉交 HUD 繪製給各 FeatureModule。 */
    fun onHudRender(guiGraphics: class_332) {
        features.onHudRender(guiGraphics)
    }

    /**
     * 加入世界：重新整理設定並捕捉快照，再通知線上服務與各 FeatureModule。
     */
    fun onJoin() {
        // Refresh and capture run before anyone is notified, so join handlers find both up to
        // date.
        services.settings.refresh(services.configStore)
        services.snapshots.capture(class_310.method_1551(), services.clock)
        services.onlineServices.onWorldJoin()
        features.onJoin()
    }

    /**
     * 中斷連線：重新整理設定、清除快照，再通知線上服務與各 FeatureModule。
     */
    fun onDisconnect() {
        // Ordering mirrors onJoin: state is reset before online services and features hear of the
        // disconnect.
        services.settings.refresh(services.configStore)
        services.snapshots.clear()
        services.onlineServices.onDisconnect()
        features.onDisconnect()
    }

    /** 客戶端關閉：通知各 FeatureModule 與線上服務，最後儲存設定與路線。 */
    fun onClientStopping() {
        features.onClientStopping()
        services.onlineServices.onClientStopping()
        // Saving last means changes made by the stop handlers above are written too.
        services.configStore.save()
        RouteManager.save()
    }
}
