/*
 * Reworks one frame of method_3192 for five screen classes, matched by simple name. A HEAD hook
 * clears the per-frame fields. A hook just before class_329.method_1753 copies the main color
 * target into a snapshot when HudOcclusionMask reports an active rect. The redirected screen call
 * only records the screen, mouse position and tick delta for those screens. The redirected
 * class_11228.method_70890 call then runs the normal pass, copies the rect back from the snapshot,
 * draws the recorded screen and runs the pass again; other screens take the unchanged calls
 * throughout.
 */
package dev.jmu.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.jmu.compat.mc.McCompat;
import dev.jmu.render.HudCaptureFramebuffer;
import dev.jmu.render.HudOcclusionMask;

import net.minecraft.class_11228;
import net.minecraft.class_11246;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_6367;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Capture + deferred draw pipeline for the JMU config screens.
 *
 * - snapshots the main color target before the HUD is drawn
 * - defers the config screen draw until after the GUI pass
 * - restores the HUD hole rect from the snapshot, then draws the deferred screen on top
 */
@Mixin(class_757.class)
public class MixinGameRenderer {

    private static final Logger JMU_LOG = LoggerFactory.getLogger("jmu");

    /**
     * The target's own class_310 field, read for the open screen (field_1755), sizes via
     * method_22683, the target from method_1522, and field_1772 for the debug label.
     */
    @Shadow @Final private class_310 field_4015;
    @Shadow @Final private class_11246 field_59966;

    /**
     * Screen whose draw was skipped this frame; it is replayed later with the mouse and tick
     * values stored next to it.
     */
    private class_437 jmu$deferredScreen = null;
    private int jmu$deferredMouseX = 0;
    private int jmu$deferredMouseY = 0;
    private float jmu$deferredTickDelta = 0f;
    /**
     * Set only by the screen redirect; it switches the GUI redirect into the two-pass path, and
     * only while jmu$deferredScreen is also non-null.
     */
    private boolean jmu$deferScreenPass = false;
    /**
     * Identity hash of the last screen that logged its mapping; an int hash widened to long can
     * never equal Long.MIN_VALUE, so the first capture always logs.
     */
    private long jmu$lastDebugLogScreenId = Long.MIN_VALUE;

    /**
     * Hole rect in scaled GUI units, plus the scaled and framebuffer sizes used to map it; these
     * are set together with jmu$snapshot, and only when a capture gets to the end.
     */
    private HudOcclusionMask.Rect jmu$holeRect = null;
    private int jmu$scaledW = 0;
    private int jmu$scaledH = 0;
    private int jmu$fbW = 0;
    private int jmu$fbH = 0;

    private class_6367 jmu$snapshot = null;

    /**
     * Runs at the start of every method_3192 call, so a snapshot or deferred screen from an
     * earlier frame is never reused; mouse and size fields are left alone because they are only
     * read once these are set again.
     */
    @Inject(method = "method_3192", at = @At("HEAD"))
    private void jmu$resetFrameState(class_9779 deltaTracker, boolean renderLevel, CallbackInfo ci) {
        jmu$deferredScreen = null;
        jmu$deferScreenPass = false;
        jmu$holeRect = null;
        jmu$snapshot = null;
    }

    @Inject(
            method = "method_3192",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_1753(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V", shift = At.Shift.BEFORE)
    )
    private void jmu$captureSnapshotBeforeHud(class_9779 deltaTracker, boolean renderLevel, CallbackInfo ci) {
        // Snapshot right before the HUD is drawn.
        class_437 screen = this.field_4015.field_1755;
        // No open screen, or a screen outside the five names, leaves the snapshot null for this
        // frame.
        if (screen == null || !jmu$isJmuConfigScreen(screen)) return;
        jmu$captureSnapshot(screen);
    }

    @Redirect(
            method = "method_3192",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_437;method_47413(Lnet/minecraft/class_332;IIF)V")
    )
    private void jmu$deferScreenRender(class_437 screen, class_332 guiGraphics, int mouseX, int mouseY, float tickDelta) {
        // Other screens draw right away through the original call.
        if (!jmu$isJmuConfigScreen(screen)) {
            screen.method_47413(guiGraphics, mouseX, mouseY, tickDelta);
            return;
        }
        this.jmu$deferredScreen = screen;
        this.jmu$deferredMouseX = mouseX;
        this.jmu$deferredMouseY = mouseY;
        this.jmu$deferredTickDelta = tickDelta;
        this.jmu$deferScreenPass = true;
        // Retries the capture only when the pre-HUD hook left no snapshot this frame, so one frame
        // never copies twice.
        if (this.jmu$snapshot == null) {
            jmu$captureSnapshot(screen);
        }
    }

    /**
     * Sets no field until every step has passed: a null rect, a missing target or texture, or a
     * null copy result each return early. The restore therefore sees either a full set of values
     * or a null snapshot.
     */
    private void jmu$captureSnapshot(class_437 screen) {
        final int scaledW = this.field_4015.method_22683().method_4486();
        final int scaledH = this.field_4015.method_22683().method_4502();

        HudOcclusionMask.Rect rect = HudOcclusionMask.activeRectForHud(scaledW, scaledH);
        if (rect == null) return;

        final int fbW = this.field_4015.method_22683().method_4489();
        final int fbH = this.field_4015.method_22683().method_4506();

        class_6367 snap = HudCaptureFramebuffer.ensureSize(fbW, fbH);
        class_276 main = this.field_4015.method_1522();
        if (snap == null || main == null || main.method_30277() == null || snap.method_30277() == null) return;

        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();

        snap = HudCaptureFramebuffer.captureMainColor(encoder, main);
        if (snap == null) return;

        this.jmu$holeRect = rect;
        // A positive scaled size reported by HudOcclusionMask wins over the current one; e.g.
        // reported width 0 with scaledW 480 stores 480, while a reported 427 stores 427.
        this.jmu$scaledW = (HudOcclusionMask.scaledViewportWidth() > 0) ? HudOcclusionMask.scaledViewportWidth() : scaledW;
        this.jmu$scaledH = (HudOcclusionMask.scaledViewportHeight() > 0) ? HudOcclusionMask.scaledViewportHeight() : scaledH;
        this.jmu$fbW = fbW;
        this.jmu$fbH = fbH;
        this.jmu$snapshot = snap;

        // Log the mapping once per screen instance.
        long screenId = System.identityHashCode(screen);
        // Only the last logged id is kept, so switching back and forth between two screen
        // instances logs on each switch.
        if (screenId != this.jmu$lastDebugLogScreenId) {
            this.jmu$lastDebugLogScreenId = screenId;
            HudCaptureFramebuffer.PixelRect px = HudCaptureFramebuffer.toPixelRect(rect, jmu$scaledW, jmu$scaledH, jmu$fbW, jmu$fbH);
            if (px != null) {
                JMU_LOG.info(
                        "HUD hole map: scaled={}x{} fb={}x{} rectScaled=({},{} {}x{}) rectPx=({},{} {}x{})",
                        jmu$scaledW, jmu$scaledH, jmu$fbW, jmu$fbH,
                        rect.getX(), rect.getY(), rect.getW(), rect.getH(),
                        px.getX(), px.getY(), px.getW(), px.getH()
                );
            } else {
                JMU_LOG.info(
                        "HUD hole map: scaled={}x{} fb={}x{} rectScaled=({},{} {}x{}) rectPx=invalid",
                        jmu$scaledW, jmu$scaledH, jmu$fbW, jmu$fbH,
                        rect.getX(), rect.getY(), rect.getW(), rect.getH()
                );
            }
        }
    }

    @Redirect(
            method = "method_3192",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_11228;method_70890(Lcom/mojang/blaze3d/buffers/GpuBufferSlice;)V")
    )
    private void jmu$renderGuiWithDeferredScreen(class_11228 renderer, GpuBufferSlice fogUniformSlice) {
        // With nothing deferred, the GUI pass runs once, exactly as in the unmodified method.
        if (!jmu$deferScreenPass || this.jmu$deferredScreen == null) {
            renderer.method_70890(fogUniformSlice);
            return;
        }

        // Draw the regular GUI pass first.
        renderer.method_70890(fogUniformSlice);

        // Restore the HUD hole onto the main target from the snapshot.
        jmu$restoreHoleFromSnapshot();

        // Then draw the deferred screen on top of the restored hole.
        jmu$renderDeferredScreenLast();

        renderer.method_70890(fogUniformSlice);

        // Cleared here as well as at frame start, so any later matching call in the same frame
        // takes the single-pass path.
        this.jmu$deferredScreen = null;
        this.jmu$deferScreenPass = false;
        this.jmu$holeRect = null;
        this.jmu$snapshot = null;
    }

    /**
     * Does nothing unless a capture succeeded this frame and the main target still has a
     * method_30277 result; the rect is passed together with the sizes stored at capture time.
     */
    private void jmu$restoreHoleFromSnapshot() {
        if (this.jmu$holeRect == null || this.jmu$snapshot == null) return;
        class_276 main = this.field_4015.method_1522();
        if (main == null || main.method_30277() == null) return;

        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
        int bottomLeftRadius = jmu$bottomLeftCornerRadiusForCurrentScreen();
        HudCaptureFramebuffer.restoreHoleRect(encoder, this.jmu$snapshot, main, this.jmu$holeRect, this.jmu$scaledW, this.jmu$scaledH, this.jmu$fbW, this.jmu$fbH, bottomLeftRadius);
    }

    /**
     * Returns 16 for four of the names, 14 for JMUStandaloneConfigScreen, and 0 otherwise or with
     * no open screen; it reads the current screen, not the deferred one.
     */
    private int jmu$bottomLeftCornerRadiusForCurrentScreen() {
        // Bottom-left corner radius passed to the restore for the active screen's panel.
        class_437 screen = this.field_4015.field_1755;
        if (screen == null) return 0;
        String n = screen.getClass().getSimpleName();
        if (n.equals("JMUConfigScreen2") || n.equals("RouteManagerScreen2") || n.equals("RouteEditorScreen2") || n.equals("JasperPBHistoryScreen2")) return 16;
        if (n.equals("JMUStandaloneConfigScreen")) return 14;
        return 0;
    }

    private void jmu$renderDeferredScreenLast() {
        class_437 screen = this.jmu$deferredScreen;
        if (screen == null) return;

        // The screen is drawn into a fresh graphics object using the recorded mouse and tick
        // values, not the current ones.
        class_332 deferredGraphics = McCompat.createDeferredGuiGraphics(this.field_4015, this.field_59966, this.jmu$deferredMouseX, this.jmu$deferredMouseY);

        screen.method_25394(deferredGraphics, this.jmu$deferredMouseX, this.jmu$deferredMouseY, this.jmu$deferredTickDelta);
        deferredGraphics.method_73199();

        // Debug: outline the computed restore rect.
        if (HudOcclusionMask.debugRestoreOverlayEnabled && jmu$holeRect != null) {
            HudCaptureFramebuffer.PixelRect px = HudCaptureFramebuffer.toPixelRect(jmu$holeRect, jmu$scaledW, jmu$scaledH, jmu$fbW, jmu$fbH);
            if (px != null) {
                int outline = 0xFF00FF00;
                // Treats px.getY() as measured from the bottom, flips it to a top-down y, then
                // scales to GUI units. With fb 1920x1080, scaled 960x540 and px (100,200,300x150):
                // yTop1 880 and yTop0 730 give a box at (50,365) of size 150x75.
                int yTop1 = jmu$fbH - px.getY();
                int yTop0 = yTop1 - px.getH();
                int x0 = px.getX();
                int x1 = px.getX() + px.getW();
                float sx0 = (float) x0 * jmu$scaledW / jmu$fbW;
                float sy0 = (float) yTop0 * jmu$scaledH / jmu$fbH;
                float sx1 = (float) x1 * jmu$scaledW / jmu$fbW;
                float sy1 = (float) yTop1 * jmu$scaledH / jmu$fbH;
                int sx = (int) Math.floor(sx0);
                int sy = (int) Math.floor(sy0);
                int sw = (int) Math.ceil(sx1 - sx0);
                int sh = (int) Math.ceil(sy1 - sy0);
                // Four fills one unit thick trace the top, bottom, left and right edges inside the
                // sw by sh box.
                deferredGraphics.method_25294(sx, sy, sx + sw, sy + 1, outline);
                deferredGraphics.method_25294(sx, sy + sh - 1, sx + sw, sy + sh, outline);
                deferredGraphics.method_25294(sx, sy, sx + 1, sy + sh, outline);
                deferredGraphics.method_25294(sx + sw - 1, sy, sx + sw, sy + sh, outline);
                deferredGraphics.method_51433(this.field_4015.field_1772, "COMPUTED RESTORE", sx + 4, Math.max(2, sy - 10), 0xFFFFFF00, true);
            }
        }
    }

    /**
     * Compares simple class names only, so a class with one of these five names in any package
     * matches.
     */
    private boolean jmu$isJmuConfigScreen(class_437 screen) {
        String name = screen.getClass().getSimpleName();
        return name.equals("JMUConfigScreen2") || name.equals("JMUStandaloneConfigScreen") || name.equals("RouteManagerScreen2") || name.equals("RouteEditorScreen2") || name.equals("JasperPBHistoryScreen2");
    }

}
