/*
 * Wraps single Minecraft, Blaze3D and Fabric calls behind readably named static functions, so the
 * rest of the mod goes through this object rather than the numbered class and method names. The
 * object holds no state besides a version constant, and @JvmStatic exposes each function to Java
 * callers as a plain static method. Most functions forward their arguments unchanged; levelDay
 * divides a tick count, enableScissor converts a GUI rectangle to framebuffer pixels, and
 * clickContainerPickup and createHudCaptureTarget supply fixed arguments of their own.
 */
package dev.jmu.compat.mc

object McCompat {
  const val MINECRAFT_VERSION = "1.21.11"

  @JvmStatic
  fun identifier(namespace: String, path: String): net.minecraft.class_2960 =
    net.minecraft.class_2960.method_60655(namespace, path)

  @JvmStatic
  fun cameraPosition(camera: net.minecraft.class_4184): net.minecraft.class_243 =
    camera.method_71156()

  @JvmStatic
  fun soundPath(sound: net.minecraft.class_1113): String = sound.method_4775().method_12832()

  @JvmStatic
  fun trigSin(angleRadians: Double): Double = net.minecraft.class_3532.method_15374(angleRadians)

  @JvmStatic
  fun trigCos(angleRadians: Double): Double = net.minecraft.class_3532.method_15362(angleRadians)

  @JvmStatic
  fun linesRenderType(): net.minecraft.class_1921 = net.minecraft.class_12249.method_76015()

  @JvmStatic
  fun debugQuadsRenderType(): net.minecraft.class_1921 = net.minecraft.class_12249.method_76023()

  @JvmStatic
  fun secondaryBlockOutlineRenderType(): net.minecraft.class_1921 = net.minecraft.class_12249.method_76017()

  @JvmStatic
  fun lineVertex(vertex: net.minecraft.class_4588, lineWidth: Float): net.minecraft.class_4588 =
    vertex.method_75298(lineWidth)

  @JvmStatic
  fun dimensionKey(level: net.minecraft.class_638): String =
    level.method_27983().method_29177().toString()

  // One in-game day lasts 24000 ticks.
  @JvmStatic
  fun levelDay(level: net.minecraft.class_638): Int = (level.method_8532() / 24000L).toInt()

  @JvmStatic
  fun endLineBatch(
    bufferSource: net.minecraft.class_4597.class_4598,
    renderType: net.minecraft.class_1921,
    lineWidth: Float,
  ) {
    bufferSource.method_22994(renderType)
  }

  @JvmStatic
  fun createDeferredGuiGraphics(
    minecraft: net.minecraft.class_310,
    guiRenderState: net.minecraft.class_11246,
    mouseX: Int,
    mouseY: Int,
  ): net.minecraft.class_332 = net.minecraft.class_332(minecraft, guiRenderState, mouseX, mouseY)

  @JvmStatic
  fun flushGui(ctx: net.minecraft.class_332) {
    ctx.method_73199()
  }

  @JvmStatic
  fun nextGuiStratum(ctx: net.minecraft.class_332) {
    ctx.method_71048()
  }

  @JvmStatic
  fun sendClientMessage(player: net.minecraft.class_746, component: net.minecraft.class_2561, overlay: Boolean) {
    player.method_7353(component, overlay)
  }

  @JvmStatic
  fun addChatMessage(minecraft: net.minecraft.class_310, component: net.minecraft.class_2561) {
    minecraft.field_1705.method_1743().method_1812(component)
  }

  @JvmStatic
  fun resizeGui(minecraft: net.minecraft.class_310) {
    minecraft.method_15993()
  }

  @JvmStatic
  fun clickContainerPickup(
    gameMode: net.minecraft.class_636,
    containerId: Int,
    slotId: Int,
    player: net.minecraft.class_746,
  ) {
    // The button argument is fixed at 0 and the action at class_1713.field_7790, so callers choose
    // only the container, slot and player.
    gameMode.method_2906(containerId, slotId, 0, net.minecraft.class_1713.field_7790, player)
  }

  @JvmStatic
  fun worldPose(context: net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext):
    net.minecraft.class_4587.class_4665 = context.matrices().method_23760()

  @JvmStatic
  fun worldConsumers(
    context: net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext,
  ): net.minecraft.class_4597 = context.consumers()

  /**
   * The label reaches createBuffer as a lambda returning name, and the device is fetched from
   * RenderSystem again on every call.
   */
  @JvmStatic
  fun createUniformBuffer(
    name: String,
    usage: Int,
    bytes: Int,
  ): com.mojang.blaze3d.buffers.GpuBuffer =
    com.mojang.blaze3d.systems.RenderSystem.getDevice().createBuffer({ name }, usage, bytes)

  @JvmStatic
  fun writeTransform(
    modelView: org.joml.Matrix4f,
    colorMod: org.joml.Vector4f,
    modelOffset: org.joml.Vector3f,
    textureMat: org.joml.Matrix4f,
  ): com.mojang.blaze3d.buffers.GpuBufferSlice =
    com.mojang.blaze3d.systems.RenderSystem.getDynamicUniforms()
      .method_71106(modelView, colorMod, modelOffset, textureMat)

  // Scales the GUI-space area to framebuffer pixels; the scissor origin is bottom-left.
  @JvmStatic
  fun enableScissor(
    pass: com.mojang.blaze3d.systems.RenderPass,
    area: net.minecraft.class_8030,
  ) {
    val window = net.minecraft.class_310.method_1551().method_22683()
    val scale = window.method_4495()
    // Left and top are floored while right and bottom are ceiled, so an edge that falls inside a
    // pixel widens the scissor to cover that whole pixel; with scale 2, edges 10.3 and 50.2 give
    // left 20, right 101 and width 81.
    val left = kotlin.math.floor(area.method_49620() * scale).toInt()
    val right = kotlin.math.ceil(area.method_49621() * scale).toInt()
    val top = kotlin.math.floor(area.method_49618() * scale).toInt()
    val bottom = kotlin.math.ceil(area.method_49619() * scale).toInt()
    // Clamping at 0 turns an area whose far edge lies before its near edge into an empty scissor
    // instead of a negative size.
    val width = kotlin.math.max(0, right - left)
    val height = kotlin.math.max(0, bottom - top)
    // Subtracting bottom rather than top from window.method_4506() flips the rectangle, so its
    // lowest GUI row becomes the scissor's starting row.
    pass.enableScissor(left, window.method_4506() - bottom, width, height)
  }

  /**
   * The fourth constructor argument is always false; only the name and size come from the caller.
   */
  @JvmStatic
  fun createHudCaptureTarget(name: String, width: Int, height: Int): net.minecraft.class_6367 =
    net.minecraft.class_6367(name, width, height, false)
}
