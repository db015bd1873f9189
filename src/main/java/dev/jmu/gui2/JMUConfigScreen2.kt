/*
 * Hosts the v2 settings layout: the first init builds a RootComponent, wraps it in a
 * ConstrainedBox inside a Center, and keeps that tree for later inits. Each frame it refreshes the
 * HUD occlusion rect, updates the box caps, lays the tree out over the whole screen, ticks it and
 * draws it. Input events go to the tree first and reach the base screen only when the tree
 * declines them. Edits live in a ConfigDraftSession that is saved on close and whenever a child
 * screen replaces this one, and it is reloaded on return if the store changed meanwhile. The GUI
 * scale is locked to 2 while open and restored after the parent screen is shown.
 */
package dev.jmu.gui2

import dev.jmu.config.store.ConfigDraftSession
import dev.jmu.config.store.LegacyConfigStore
import dev.jmu.gui.GuiMoveScreen
import dev.jmu.gui2.components.RootComponent
import dev.jmu.gui2.layout.LayoutNode
import dev.jmu.gui2.layout.Rect
import dev.jmu.render.HudOcclusionMask

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

import kotlin.math.min

/**
 * Configuration screen built on the v2 GUI layout system.
 */
class JMUConfigScreen2(private val parent: class_437? = null) : class_437(class_2561.method_43470("JMU Config 2")) {
    /**
     * Other code sets these before opening the screen; the next init that builds a tree applies
     * each one once and clears it.
     */
    companion object {
        /** Scale factor for v2 GUI rendering. */
        var currentScaleFactor = 1f
        var pendingInitialTab: dev.jmu.gui2.components.TabId? = null
        var pendingInitialSection: String? = null
    }

    /**
     * Created only on the first init, so close and removal check isInitialized before saving.
     */
    private lateinit var draftSession: ConfigDraftSession
    private var root: LayoutNode? = null
    private var rootComponent: RootComponent? = null
    /**
     * The lock records the pre-screen scale only on its first apply, so later inits do not
     * overwrite it.
     */
    private val guiScaleLock = GuiScaleLock(2)
    /**
     * Set once closing starts so that a later init does not force the scale again and removal does
     * not save a second time.
     */
    private var closing = false

    // HUD occlusion padding for this screen. (0,0,0,0) = no padding (raw panel rect).
    private var hudHolePadLeftPx = 0
    private var hudHolePadTopPx = 0
    private var hudHolePadRightPx = 0
    private var hudHolePadBottomPx = 0

    /**
     * Runs on first open, on resize and on return from a child screen.
     */
    override fun method_25426() {
        super.method_25426()
        if (!closing) guiScaleLock.apply(field_22787)
        val client = field_22787
        // Back from a child screen that wrote the store itself (the PB and message selectors, Apply
        // Rank Changes): the draft takes the store, or closing would write the old values back.
        if (storeWhenLeft.also { storeWhenLeft = null }?.let { it != LegacyConfigStore.currentSettings() } == true) draftSession.reloadFromStore()
        if (root != null) return  // Already initialized; do not recreate tree

        // Edits stay in the draft until applyAndSave, which runs on close and before any child
        // screen opens.
        draftSession = ConfigDraftSession(LegacyConfigStore)
        // Callbacks capture the session field, so they see a draft rebuilt by resets or reloads.
        val settings = draftSession.editor
        val component = RootComponent(
            font = field_22793,
            draft = settings,
            onOpenFolder = {
                client?.method_1507(RouteManagerScreen2(this))
            },
            onMoveGui = {
                draftSession.applyAndSave()
                // Use v1 GuiMoveScreen for HUD element editing
                client?.method_1507(GuiMoveScreen(this) { draftSession.reloadFromStore() })
            },
            onOpenCorpsePopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor, PopupCustomizeScreen.Page.CORPSE))
            },
            onOpenShaftSpawnPopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor, PopupCustomizeScreen.Page.SHAFT_SPAWN))
            },
            onOpenGrieferPopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor, PopupCustomizeScreen.Page.GRIEFER))
            },
            onOpenPopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor))
            },
            onOpenPopupTicks = {
                rootComponent?.let { root ->
                    root.setActiveTab(dev.jmu.gui2.components.TabId.GENERAL)
                    // Switches the tab first so that the section lookup runs inside the General
                    // tab.
                    root.navigateToSection("Popup Duration")
                }
            },
            onOpenLastLobbyPopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor, PopupCustomizeScreen.Page.LAST_LOBBY))
            },
            onOpenCampfirePopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor, PopupCustomizeScreen.Page.CAMPFIRE))
            },
            onOpenAbilityPopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor, PopupCustomizeScreen.Page.PICKAXE_ABILITY))
            },
            onOpenWispPopupCustomizer = {
                client?.method_1507(PopupCustomizeScreen(this, draftSession.editor, PopupCustomizeScreen.Page.WISP))
            },
            onResetDraft = {
                draftSession.resetToDefaults()
            }
        )
        // Kept for navigateToSettings and the popup-ticks callback.
        rootComponent = component
        // The tab is applied before the section for the same reason as in the popup-ticks
        // callback.
        pendingInitialTab?.let {
            component.setActiveTab(it)
            pendingInitialTab = null
        }
        pendingInitialSection?.let {
            component.navigateToSection(it)
            pendingInitialSection = null
        }
        // Wrap in ConstrainedBox then Center for responsive resizing
        val constrained = dev.jmu.gui2.layout.ConstrainedBox(
            maxW = min(960, (this.field_22789 - 40).coerceAtLeast(1)),
            maxH = min(540, (this.field_22790 - 40).coerceAtLeast(1)),
            minW = 520,
            minH = 340,
            child = component
        )
        // Stored so that render can change its caps; render replaces these 960x540 caps with
        // 750x480 on every frame.
        constrainedRoot = constrained
        root = dev.jmu.gui2.layout.Center(constrained)
    }

    private var constrainedRoot: dev.jmu.gui2.layout.ConstrainedBox? = null
    /**
     * Store snapshot taken when a child screen replaced this one; null otherwise.
     */
    private var storeWhenLeft: dev.jmu.config.model.JmuSettings? = null

    override fun method_25420(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Intentionally empty: suppresses the vanilla background pass
        // Rendering is handled in method_25394 (render)
    }

    override fun method_57734(ctx: class_332) {
        // No-op background rendering (matches method_25420)
    }

    /**
     * The occlusion rect is set before the lazy init so that it is current even on a frame that
     * builds the tree.
     */
    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Set occlusion rect before rendering
        val occlusionRect = computePanelRect()
        HudOcclusionMask.setRect(
            occlusionRect.x, occlusionRect.y, occlusionRect.w, occlusionRect.h,
            this.field_22789, this.field_22790,
            hudHolePadLeftPx, hudHolePadTopPx, hudHolePadRightPx, hudHolePadBottomPx
        )
        
        // Only re-init if root is null
        if (root == null) method_25426()

        // Drive responsive sizing: update ConstrainedBox caps based on actual screen dimensions
        constrainedRoot?.let { cb ->
            cb.maxW = min(750, (this.field_22789 - 40).coerceAtLeast(1))
            // Same caps as computePanelRect, which keeps the occlusion hole aligned with the drawn
            // panel.
            cb.maxH = min(480, (this.field_22790 - 40).coerceAtLeast(1))
        }
        val r = root ?: return
        // The Center node receives the full screen and positions the constrained panel inside it.
        r.layout(Rect(0, 0, this.field_22789, this.field_22790))
        r.tick(mouseX, mouseY, delta)
        r.render(ctx, mouseX, mouseY, delta)
        
        // Debug-only outline at end of render
        HudOcclusionMask.drawDebugOutline(ctx)
    }

    /**
     * Ticks can run without a frame, so the rect is refreshed here too.
     */
    override fun method_25393() {
        super.method_25393()
        // Keep occlusion rect up to date each tick
        val occlusionRect = computePanelRect()
        HudOcclusionMask.setRect(
            occlusionRect.x, occlusionRect.y, occlusionRect.w, occlusionRect.h,
            this.field_22789, this.field_22790,
            hudHolePadLeftPx, hudHolePadTopPx, hudHolePadRightPx, hudHolePadBottomPx
        )
    }
    
    /**
     * Compute the centered panel rect used for HUD occlusion.
     */
    private fun computePanelRect(): Rect {
        // On an 854x480 screen maxW = min(750, 814) = 750 and maxH = min(480, 440) = 440, giving a
        // 750x440 panel at (52, 20). On a 400-wide screen maxW = 360, which is raised to 520 and
        // then cut to 400 at x = 0.
        val maxW = min(750, (this.field_22789 - 40).coerceAtLeast(1))
        val maxH = min(480, (this.field_22790 - 40).coerceAtLeast(1))
        val prefW = 520
        val prefH = 340
        // The minimum size is applied first and the screen size last, so the panel never exceeds
        // the screen.
        val panelW = maxW.coerceAtLeast(prefW).coerceAtMost(this.field_22789)
        val panelH = maxH.coerceAtLeast(prefH).coerceAtMost(this.field_22790)
        val panelX = (this.field_22789 - panelW) / 2
        val panelY = (this.field_22790 - panelH) / 2
        return Rect(panelX, panelY, panelW, panelH)
    }

    /**
     * Gives the scale from before the lock, or the caller's value if the lock was never applied.
     */
    internal fun originalGuiScale(currentScale: Int): Int = guiScaleLock.originalScaleOr(currentScale)

    /**
     * Does nothing before the first init, since rootComponent is still null.
     */
    internal fun navigateToSettings(tab: dev.jmu.gui2.components.TabId, section: String) {
        rootComponent?.setActiveTab(tab)
        rootComponent?.navigateToSection(section)
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val r = root
        // A true result from the tree consumes the click; otherwise, or before the tree exists,
        // the base screen handles it.
        if (r != null && r.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())) return true
        return super.method_25402(click, doubled)
    }

    override fun method_25406(event: class_11909): Boolean {
        val r = root
        if (r != null && r.mouseReleased(event.comp_4798(), event.comp_4799(), event.method_74245())) return true
        return super.method_25406(event)
    }

    override fun method_25403(click: class_11909, dragX: Double, dragY: Double): Boolean {
        val r = root
        if (r != null && r.mouseDragged(click.comp_4798(), click.comp_4799(), click.method_74245(), dragX, dragY)) return true
        return super.method_25403(click, dragX, dragY)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        val r = root
        if (r != null && r.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) return true
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        val r = root
        if (r != null && r.keyPressed(keyEvent)) return true
        return super.method_25404(keyEvent)
    }

    override fun method_25400(characterEvent: class_11905): Boolean {
        val r = root
        if (r != null && r.charTyped(characterEvent)) return true
        return super.method_25400(characterEvent)
    }

    /**
     * Mirrors method_25432: closing is set first, so the removal triggered by switching to the
     * parent skips its own save.
     */
    override fun method_25419() {
        closing = true
        HudOcclusionMask.clear()
        // The draft is saved before the parent opens, so the parent sees the new settings.
        if (::draftSession.isInitialized) draftSession.applyAndSave()
        val client = field_22787
        client?.method_1507(parent)
        // The scale is restored after the screen switch, using the value recorded by the first
        // apply.
        guiScaleLock.restore(client)
    }

    /** Called when screen is fully removed; clear occlusion. */
    override fun method_25432() {
        // Removal happens for close and for child screens alike, so the mask is always cleared
        // here.
        HudOcclusionMask.clear()
        // A child screen opens: the draft is stored first, as before the HUD move screen.
        if (!closing && ::draftSession.isInitialized) { draftSession.applyAndSave(); storeWhenLeft = LegacyConfigStore.currentSettings() }
        super.method_25432()
    }
}
