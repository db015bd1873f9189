/*
 * Draws rounded rectangles with an optional top-to-bottom gradient, border and drop shadow, one
 * indexed quad per pass through a custom GUI pipeline. drawGradient rejects empty sizes,
 * optionally draws debug passes, then a shadow pass and a main pass. Each pass goes through
 * drawPass, which maps the rect and a larger drawing quad through the context's current matrix
 * into screen space. writeUniforms then packs those bounds and the colors into one shared uniform
 * buffer, and drawPass draws the shared unit quad. Every pass rewrites that buffer just before its
 * own draw, and all calls must run on the render thread.
 */
package dev.jmu.gui2.render.proc

import com.mojang.blaze3d.buffers.Std140Builder
import com.mojang.blaze3d.pipeline.BlendFunction
import com.mojang.blaze3d.pipeline.RenderPipeline
import com.mojang.blaze3d.platform.DepthTestFunction
import com.mojang.blaze3d.systems.RenderPass
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.VertexFormat

import dev.jmu.JMUMod
import dev.jmu.compat.mc.McCompat

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.OptionalDouble
import java.util.OptionalInt
import java.util.function.Supplier

import net.minecraft.class_10789
import net.minecraft.class_10799
import net.minecraft.class_290
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_8030

import org.joml.Matrix4f
import org.joml.Vector3f
import org.joml.Vector4f

/**
 * 둥근 사각형 렌더 API.
 *
 * - [drawGradient] 조절 가능한 피쳐링(feather) 안티앨리어싱
 * - [drawGradient] 위/아래 그라디언트
 * - 그림자 및 테두리 지원
 */
object RoundedRectShader {
    private const val MOD_ID = "jmu"
    private const val VEC4_BYTES = 16
    /**
     * Matches the nine putVec4 calls in writeUniforms (four geometry vectors, four colors, one
     * debug vector), so the block is 9 * 16 = 144 bytes.
     */
    private const val UNIFORM_VEC4_COUNT = 9
    private const val UNIFORM_BYTES = UNIFORM_VEC4_COUNT * VEC4_BYTES

    // 디버그 토글 - 진단용 런타임 구성
    @Volatile
    var debugSolidEnabled: Boolean = false

    /**
     * When true, every drawGradient call also draws a fixed magenta 200x100 rect at (50, 50) with
     * radius 14, in addition to the normal output.
     */
    @Volatile
    var debugProofEnabled: Boolean = false

    /**
     * Plain flags, set once, so each debug warning is logged only on first use.
     */
    private var debugSolidLogged = false
    private var debugProofLogged = false
    /**
     * When true, drawPass applies the context's current scissor area if one is set.
     */
    private const val RESPECT_SCISSOR = true

    private val SHADER_ID: class_2960 =
        McCompat.identifier(MOD_ID, "core/rounded_rect")

    /**
     * Draws with no depth test, no culling and translucent blending; QUAD_BUFFER supplies position
     * plus UV per vertex for the vertex format given here.
     */
    private val PIPELINE: RenderPipeline =
        class_10799
            .method_67887(
                RenderPipeline
                    .builder(class_10799.field_56863)
                    .withLocation(McCompat
                        .identifier(MOD_ID, "pipeline/gui2_rounded_rect"))
                    .withVertexShader(SHADER_ID)
                    .withFragmentShader(SHADER_ID)
                    .withUniform("RoundedRectData", class_10789.field_60031)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withCull(false)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withVertexFormat(
                        class_290.field_1585,
                        VertexFormat.class_5596.field_27382
                    )
                    .build()
            )

    /**
     * Neutral transform inputs handed to McCompat.writeTransform on every pass; nothing here
     * modifies them.
     */
    private val MODEL_VIEW = Matrix4f()
    private val COLOR_MOD = Vector4f(1.0f, 1.0f, 1.0f, 1.0f)
    private val MODEL_OFFSET = Vector3f(0.0f, 0.0f, 0.0f)
    private val TEXTURE_MAT = Matrix4f()
    /**
     * Built on first use, which happens inside drawPass on the render thread.
     */
    private val QUAD_BUFFER by lazy { createUnitQuadBuffer() }
    /**
     * One uniform buffer of UNIFORM_BYTES, overwritten by every pass.
     */
    private val UNIFORM_BUFFER by lazy { McCompat.createUniformBuffer("jmu_rounded_rect_uniform", 136, UNIFORM_BYTES) }
    /**
     * Direct, native-order scratch space that each writeUniforms call refills under a lock.
     */
    private val UNIFORM_SCRATCH = ByteBuffer.allocateDirect(UNIFORM_BYTES).order(ByteOrder.nativeOrder())

    /** 그라디언트 없는 단색 드로우 */
    fun draw(
        ctx: class_332,
        x: Float,
        y: Float,
        w: Float,
        h: Float,
        radius: Float,
        fillArgb: Int,
        borderArgb: Int = 0,
        borderPx: Float = 0.0f,
        shadowArgb: Int = 0,
        shadowRadius: Float = 0.0f,
        shadowOffsetX: Float = 0.0f,
        shadowOffsetY: Float = 1.0f,
        feather: Float = 1.0f
    ) {
        // Passing fillArgb as both top and bottom color makes the gradient flat.
        drawGradient(
            ctx, x, y, w, h, radius,
            fillArgb, fillArgb, // 그라디언트 없는 경우 위아래 색상 동일
            borderArgb, borderPx,
            shadowArgb, shadowRadius, shadowOffsetX, shadowOffsetY,
            feather
        )
    }

    /** 
     * 그라디언트 + 피쳐링 조절 드로우
     * @param feather 경계 안티앨리어싱 폭
     */
    fun drawGradient(
        ctx: class_332,
        x: Float,
        y: Float,
        w: Float,
        h: Float,
        radius: Float,
        fillTopArgb: Int,
        fillBottomArgb: Int,
        borderArgb: Int = 0,
        borderPx: Float = 0.0f,
        shadowArgb: Int = 0,
        shadowRadius: Float = 0.0f,
        shadowOffsetX: Float = 0.0f,
        shadowOffsetY: Float = 1.0f,
        feather: Float = 1.0f
    ) {
        RenderSystem.assertOnRenderThread()
        // A zero or negative width or height draws nothing, not even the debug passes.
        if (w <= 0.0f || h <= 0.0f) return

        // Draw bounds equal rect bounds here, so the proof rect gets no padding around its edge.
        if (debugProofEnabled) {
            logDebugProofOnce()
            drawPass(
                ctx,
                50.0f, 50.0f, 200.0f, 100.0f,
                50.0f, 50.0f, 200.0f, 100.0f,
                14.0f, 0.0f, 0.0f, 1.0f,
                modeShadow = false,
                fillTop = 0xFFFF00FF.toInt(),
                fillBottom = 0xFFFF00FF.toInt(),
                borderColor = 0,
                shadowColor = 0,
                debugSolid = false
            )
        }

        // Radius 0 and only the top color are used, and the shader receives the debug flag; the
        // normal passes still follow.
        if (debugSolidEnabled) {
            logDebugSolidOnce()
            drawPass(
                ctx,
                x, y, w, h,
                x, y, w, h,
                0.0f, 0.0f, 0.0f, 1.0f,
                modeShadow = false,
                fillTop = fillTopArgb,
                fillBottom = fillTopArgb,
                borderColor = 0,
                shadowColor = 0,
                debugSolid = true
            )
            // 디버그 솔리드 모드: 나머지 렌더는 계속
            // 그림자와 메인 rect을 정상 렌더
        }

        // 그림자
        val hasShadow = ((shadowArgb ushr 24) and 0xFF) > 0 && shadowRadius > 0.0f
        // A shadow is drawn only with nonzero alpha and a positive radius; the default shadowArgb
        // of 0 skips it, while 0x80000000 with radius 4 draws it.
        if (hasShadow) {
            // The shadow rect is the main rect offset, and its quad grows by shadowRadius on each
            // side: x=10, w=100, offsetX=0, radius 4 gives a quad from x=6 with width 108.
            val sx = x + shadowOffsetX
            val sy = y + shadowOffsetY
            drawPass(
                ctx,
                sx - shadowRadius, sy - shadowRadius,
                w + shadowRadius * 2.0f, h + shadowRadius * 2.0f,
                sx, sy, w, h,
                radius, 0.0f, shadowRadius, feather, // ✅ shadow pass feather
                modeShadow = true,
                fillTop = 0, fillBottom = 0,
                borderColor = 0,
                shadowColor = shadowArgb,
                debugSolid = false
            )
        }

        // 메인 rect (fill + border with gradient + feather)
        val pad = maxOf(2.0f, feather * 2.0f)
        // The quad is padded by max(2, 2 * feather) around the rect, so feather 1 pads 2 and
        // feather 3 pads 6, leaving room for the softened edge outside the rect.
        drawPass(
            ctx,
            x - pad, y - pad,
            w + pad * 2.0f, h + pad * 2.0f,
            x, y, w, h,
            radius, borderPx, 0.0f, feather, // ✅ main pass feather
            modeShadow = false,
            fillTop = fillTopArgb,
            fillBottom = fillBottomArgb,
            borderColor = borderArgb,
            shadowColor = 0,
            debugSolid = false
        )
    }

    /**
     * 내부 패스 드로우: 화면 좌표 공간으로 변환 처리
     */
    private fun drawPass(
        ctx: class_332,
        drawX: Float,
        drawY: Float,
        drawW: Float,
        drawH: Float,
        rectX: Float,
        rectY: Float,
        rectW: Float,
        rectH: Float,
        radius: Float,
        borderPx: Float,
        shadowRadius: Float,
        feather: Float,
        modeShadow: Boolean,
        fillTop: Int,
        fillBottom: Int,
        borderColor: Int,
        shadowColor: Int,
        debugSolid: Boolean
    ) {
        val device = RenderSystem.getDevice()
        val target = class_310.method_1551().method_1522()
        // Without a color view there is nowhere to draw, so the pass fails with an exception.
        val colorView = target.method_71639()
            ?: throw IllegalArgumentException("Main render target color view was null")

        // 변환 연산: 현재 Matrix3x2fStack → 화면 픽셀 좌표
        val matrix = ctx.method_51448()
        // One vector is reused for all four corner transforms below.
        val vec = org.joml.Vector2f()

        // RECT 좌표 변환 (정확한 둥근 사각형 경계 렌더링)
        matrix.transformPosition(rectX, rectY, vec)
        // Width and height come from transforming the two opposite corners: with scale 2 and
        // translation (5, 0), x=10 and w=20 become tRectX=25 and tRectW=40.
        val tRectX = vec.x
        val tRectY = vec.y

        matrix.transformPosition(rectX + rectW, rectY + rectH, vec)
        val tRectW = vec.x - tRectX
        val tRectH = vec.y - tRectY

        // DRAW 좌표 변환 (더 큰 쿼드, 확장된 SDF 계산)
        matrix.transformPosition(drawX, drawY, vec)
        val tDrawX = vec.x
        val tDrawY = vec.y

        matrix.transformPosition(drawX + drawW, drawY + drawH, vec)
        val tDrawW = vec.x - tDrawX
        val tDrawH = vec.y - tDrawY

        // 스케일 팩터 계산 (radius/border/shadow용)
        val scaleX = Math.sqrt(
            (matrix.m00() * matrix.m00() + matrix.m01() * matrix.m01()).toDouble()
        ).toFloat()

        // radius, borderPx, shadowRadius에 스케일 적용 (feather는 변환하지 않음)
        val tRadius = radius * scaleX
        val tBorder = borderPx * scaleX
        val tShadow = shadowRadius * scaleX

        val transform = McCompat.writeTransform(
            MODEL_VIEW,
            COLOR_MOD, MODEL_OFFSET, TEXTURE_MAT
        )

        // Each pass records its uniform upload and draw with its own command encoder.
        val encoder = device.createCommandEncoder()
        writeUniforms(
            encoder,
            tDrawX, tDrawY, tDrawW, tDrawH,
            tRectX, tRectY, tRectW, tRectH,
            // ✅ 스케일된 radius/border/shadow + 원본 feather 전달
            tRadius, tBorder, tShadow, modeShadow,
            ctx.method_51421().toFloat(), ctx.method_51443().toFloat(),
            fillTop, fillBottom,
            borderColor, shadowColor,
            feather, // ← 스케일 미적용
            debugSolid
        )

        // When the target's field_1478 is set, the pass also binds the depth view, which must
        // exist; otherwise it binds color only, and neither case clears.
        val pass = if (target.field_1478) {
            val colorSupplier = Supplier { "jmu_rounded_rect_pass" }
            val emptyClear = OptionalInt.empty()
            val depthView = target.method_71640()
                ?: throw IllegalArgumentException("Main render target depth view was null")
            encoder.createRenderPass(
                colorSupplier,
                colorView,
                emptyClear,
                depthView,
                OptionalDouble.empty()
            )
        } else {
            encoder.createRenderPass({ "jmu_rounded_rect_pass" }, colorView, OptionalInt.empty())
        }

        // use closes the render pass after the draw, even if a call inside throws.
        pass.use { pass ->
            RenderSystem.bindDefaultUniforms(pass)
            pass.setUniform("DynamicTransforms", transform)
            // Binds the uniform block that writeUniforms filled just before this pass.
            pass.setUniform("RoundedRectData", UNIFORM_BUFFER.slice())
            pass.setPipeline(PIPELINE)
            pass.setVertexBuffer(0, QUAD_BUFFER)
            val seq = RenderSystem.getSequentialBuffer(VertexFormat.class_5596.field_27382)
            // Six sequential indices turn the four quad vertices into one drawn quad.
            pass.setIndexBuffer(seq.method_68274(6), seq.method_31924())
            val scissor = if (RESPECT_SCISSOR) ctx.field_44659.method_70863() else null
            // With no scissor area, scissoring is turned off for this pass.
            if (scissor != null) {
                enableScissor(pass, scissor)
            } else {
                pass.disableScissor()
            }
            pass.drawIndexed(0, 0, 6, 1)
        }
    }

    private fun writeUniforms(
        encoder: com.mojang.blaze3d.systems.CommandEncoder,
        drawX: Float,
        drawY: Float,
        drawW: Float,
        drawH: Float,
        rectX: Float,
        rectY: Float,
        rectW: Float,
        rectH: Float,
        radius: Float,
        border: Float,
        shadowRadius: Float,
        modeShadow: Boolean,
        screenW: Float,
        screenH: Float,
        fillTop: Int,
        fillBottom: Int,
        borderColor: Int,
        shadowColor: Int,
        feather: Float,
        debugSolid: Boolean
    ) {
        // The lock covers both filling the scratch buffer and uploading it, so two writers cannot
        // interleave.
        synchronized(UNIFORM_SCRATCH) {
            // Resetting position and limit makes each block start at byte 0.
            UNIFORM_SCRATCH.clear()
            val builder = Std140Builder.intoBuffer(UNIFORM_SCRATCH)
            builder.putVec4(drawX, drawY, drawW, drawH)
            builder.putVec4(rectX, rectY, rectW, rectH)
            // The shadow mode flag travels as a float, 1.0 or 0.0, in the w slot.
            builder.putVec4(radius, border, shadowRadius, if (modeShadow) 1.0f else 0.0f)
            // 화면 크기와 feather를 vec4로 패킹 (feather는 .z)
            builder.putVec4(screenW, screenH, feather, 0.0f)
            // fillTop / fillBottom: 각각 별도의 vec4로 패킹 (vec4 2개)
            putColor(builder, fillTop)
            // Colors follow in a fixed order: fill top, fill bottom, border, shadow, each as one
            // vec4.
            putColor(builder, fillBottom)
            putColor(builder, borderColor)
            putColor(builder, shadowColor)
            // 디버그 플래그를 vec4.x로 패킹
            val dbg = if (debugSolid) 1.0f else 0.0f
            builder.putVec4(dbg, 0.0f, 0.0f, 0.0f)
            var data = builder.get()
            // Rewinding to 0 makes the whole packed block the data that is uploaded.
            data.position(0)
            encoder.writeToBuffer(UNIFORM_BUFFER.slice(), data)
        }
    }

    

    /**
     * Only the first call logs; later calls do nothing.
     */
    private fun logDebugProofOnce() {
        if (!debugProofLogged) {
            debugProofLogged = true
            JMUMod.LOGGER.warn("RoundedRectShader debug proof rectangle is ENABLED.")
        }
    }

    private fun logDebugSolidOnce() {
        if (!debugSolidLogged) {
            debugSolidLogged = true
            JMUMod.LOGGER.warn("RoundedRectShader debug solid mode is ENABLED.")
        }
    }

    /**
     * Unsigned shifts keep the alpha byte positive, and each channel is scaled to 0..1: 0x80FF0000
     * gives r=1, g=0, b=0, a≈0.502, written in r, g, b, a order.
     */
    private fun putColor(builder: Std140Builder, argb: Int) {
        val a = ((argb ushr 24) and 0xFF) / 255.0f
        val r = ((argb ushr 16) and 0xFF) / 255.0f
        val g = ((argb ushr 8) and 0xFF) / 255.0f
        val b = (argb and 0xFF) / 255.0f
        builder.putVec4(r, g, b, a)
    }

    /**
     * Scissor setup is handed to McCompat.enableScissor.
     */
    private fun enableScissor(pass: RenderPass, area: class_8030) {
        McCompat.enableScissor(pass, area)
    }

    /**
     * Builds a unit square whose UV equals its position, with corners (0,0), (0,1), (1,1), (1,0);
     * the shader's uniforms place it on screen.
     */
    private fun createUnitQuadBuffer(): com.mojang.blaze3d.buffers.GpuBuffer {
        data class Vertex(val x: Float, val y: Float, val u: Float, val v: Float)

        val vertices = listOf(
            Vertex(0f, 0f, 0f, 0f),
            Vertex(0f, 1f, 0f, 1f),
            Vertex(1f, 1f, 1f, 1f),
            Vertex(1f, 0f, 1f, 0f)
        )

        // Three position floats (z fixed at 0) plus two UV floats: 4 vertices * 5 * 4 bytes = 80
        // bytes.
        val floatsPerVertex = 5
        val data = ByteBuffer.allocateDirect(vertices.size * floatsPerVertex * 4)
            .order(ByteOrder.nativeOrder())
        vertices.forEach { v ->
            // position
            data.putFloat(v.x).putFloat(v.y).putFloat(0f)
            // UV0
            data.putFloat(v.u).putFloat(v.v)
        }
        // flip sets the limit to the 80 written bytes and rewinds, so createBuffer reads exactly
        // the vertex data.
        data.flip()

        return RenderSystem.getDevice().createBuffer(
            { "jmu_rounded_rect_quad" },
            32,
            data
        )
    }

}
