/*
 * Starts the client side of the mod. It creates the config directory, builds and initializes one
 * JmuApp, and registers four key bindings whose keys come from JMUConfig. It then routes command,
 * tick, world render, HUD, connection and shutdown events to JmuApp. Each tick reads all four
 * lateinit key fields, so they are assigned before the tick handler is registered. On join,
 * disconnect and shutdown, JmuReplayRecorder is notified before JmuApp.
 */
package dev.jmu

import dev.jmu.app.JmuApp
import dev.jmu.compat.mc.McCompat
import dev.jmu.compat.platform.LoaderCompat
import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.JMUConfig
import dev.jmu.replay.JmuReplayRecorder

import java.nio.file.Path

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents
import net.minecraft.class_304
import net.minecraft.class_3675

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object JMUMod : ClientModInitializer {

    const val MOD_ID = "jmu"
    const val MOD_NAME = "Quill's Mining Util's"
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    /**
     * Assigned only in onInitializeClient. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configDir: Path
        private set

    /**
     * This and the next three bindings are assigned once in onInitializeClient. After that,
     * syncConfigurableKeyBindings changes their keys in place.
     */
    lateinit var openConfigKey: class_304

    lateinit var guiEditorKey: class_304

    lateinit var routeManagerKey: class_304

    lateinit var nowPlayingControlKey: class_304

    /**
     * The single app instance. Every event callback below calls into it, so it is created and
     * initialized before any callback is registered.
     */
    private lateinit var app: JmuApp

    override fun onInitializeClient() {
        LOGGER.info("Quill's Mining Util's initializing...")

        configDir = LoaderCompat.configDir("jmu")
        // The result of mkdirs is ignored, so a directory that already exists is not an error.
        configDir.toFile().mkdirs()
        app = JmuApp()
        app.initialize()

        ClientCommandRegistrationCallback.EVENT.register { dispatcher, registryAccess ->
            app.registerCommands(dispatcher)
        }

        // Register keybinds in a Jmu category.
        val keyCategory = class_304.class_11900(McCompat.identifier(MOD_ID, "keys"))
        // Each binding starts on the key parsed from its config string. If parsing throws, it
        // falls back to the given code: 344 for this binding and -1 for the other three.
        openConfigKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.jmu.open_config",
                resolveConfiguredKey(JMUConfig.openConfigKey, 344).method_1444(),
                keyCategory
            )
        )
        guiEditorKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.jmu.open_gui_editor",
                resolveConfiguredKey(JMUConfig.guiEditorKey, -1).method_1444(),
                keyCategory
            )
        )
        routeManagerKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.jmu.open_route_manager",
                resolveConfiguredKey(JMUConfig.routeManagerKey, -1).method_1444(),
                keyCategory
            )
        )
        nowPlayingControlKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.jmu.now_playing_control",
                resolveConfiguredKey(JMUConfig.nowPlayingControlKey, -1).method_1444(),
                keyCategory
            )
        )
        VariantCompat.registerKeyBindings(keyCategory)
        // Runs once all bindings exist, including the variant ones, so every binding picks up the
        // configured keys through the same path used after config edits.
        syncConfigurableKeyBindings()

        // Single tick runner.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            app.onEndClientTick(openConfigKey, guiEditorKey, routeManagerKey, nowPlayingControlKey)
        }

        // World render callbacks.
        WorldRenderEvents.END_MAIN.register { ctx ->
            app.onWorldRender(ctx)
        }
        WorldRenderEvents.BEFORE_BLOCK_OUTLINE.register { ctx, hit ->
            app.onBeforeBlockOutline(ctx, hit)
        }

        HudRenderCallback.EVENT.register { graphics, _ ->
            app.onHudRender(graphics)
        }

        // The disconnect is recorded before app.onDisconnect runs.
        ClientPlayConnectionEvents.DISCONNECT.register { handler, client ->
            JmuReplayRecorder.recordDisconnect()
            app.onDisconnect()
        }

        ClientPlayConnectionEvents.JOIN.register { handler, sender, client ->
            JmuReplayRecorder.recordJoin()
            app.onJoin()
        }

        ClientLifecycleEvents.CLIENT_STOPPING.register {
            // Recorder data is flushed before the app shuts down.
            JmuReplayRecorder.flushOnShutdown()
            app.onClientStopping()
        }

        LOGGER.info("Quill's Mining Util's initialized!")
    }

    fun syncConfigurableKeyBindings() {
        // Returns without effect if called before onInitializeClient has registered the bindings,
        // so config code may call this at any time. Only guiEditorKey is checked.
        if (!this::guiEditorKey.isInitialized) {
            return
        }
        // The same configured-or-fallback keys are used as at registration, so a config string
        // that no longer parses resets its binding to the fallback.
        openConfigKey.method_1422(resolveConfiguredKey(JMUConfig.openConfigKey, 344))
        guiEditorKey.method_1422(resolveConfiguredKey(JMUConfig.guiEditorKey, -1))
        routeManagerKey.method_1422(resolveConfiguredKey(JMUConfig.routeManagerKey, -1))
        nowPlayingControlKey.method_1422(resolveConfiguredKey(JMUConfig.nowPlayingControlKey, -1))
        VariantCompat.syncConfigurableKeyBindings()
        class_304.method_1426()
    }

    /**
     * Only IllegalArgumentException from parsing triggers the fallback; for example, an
     * unparseable openConfigKey string yields the key built from code 344. A null from either call
     * throws NullPointerException through !!.
     */
    private fun resolveConfiguredKey(configured: String, fallbackGlfwKey: Int): class_3675.class_306 {
        return try {
            class_3675.method_15981(configured)!!
        } catch (e: IllegalArgumentException) {
            class_3675.class_307.field_1668.method_1447(fallbackGlfwKey)!!
        }
    }
}
