/*
 * Previews one popup HUD at a time and lets the user move it, resize it, retext it, recolor it,
 * change its tick durations, or reset chosen properties. Every edit is written straight into
 * `draft`. Each call rebuilds the popup layout from the current draft values, so the preview and
 * the hit boxes follow edits at once. Each frame, rendering refills the rectangle maps that the
 * next click is tested against. Input passes through three modes in priority order: text editing
 * swallows all input, a focused tick field takes digits and a few keys, and otherwise keys cycle
 * pages or start actions.
 */
package dev.jmu.gui2

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.config.model.QolSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.CountdownPopupHud
import dev.jmu.feature.LittlefootPopupHud
import dev.jmu.feature.corpse.CorpseCounts
import dev.jmu.feature.corpse.CorpseDetectorHud
import dev.jmu.feature.griefer.GrieferTrackerHud
import dev.jmu.feature.lastlobby.TrackLastLobbyHud
import dev.jmu.feature.mineshaft.MineshaftSpawnTimerHud
import dev.jmu.gui2.components.ColorPickerScreen
import dev.jmu.gui2.components.TabId
import dev.jmu.gui2.popup.PopupDurationBinding
import dev.jmu.gui2.popup.PopupDurationBindings
import dev.jmu.gui2.popup.PopupDurationField
import dev.jmu.gui2.popup.PopupDurationId
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

/**
 * Hosts the whole editor over `parent`; every read and write of popup settings goes through
 * `draft` for the popup on the current page. `initialPage` only picks the starting index.
 */
class PopupCustomizeScreen(
    private val parent: class_437?,
    private val draft: JmuSettingsEditor,
    initialPage: Page = Page.SHAFT_SPAWN,
) : class_437(class_2561.method_43470("Popup Customize")) {
    /**
     * The declaration order of the entries sets the order in which the arrow keys cycle pages.
     * `title` appears in the header and in the tooltip heading.
     */
    enum class Page(val title: String) {
        SHAFT_SPAWN("Shaft Spawn"),
        CORPSE("Corpse"),
        GRIEFER("Griefer"),
        LAST_LOBBY("Same Lobby"),
        CAMPFIRE("Campfire"),
        PICKAXE_ABILITY("Pickaxe Ability"),
        WISP("Wisp"),
        LITTLEFOOT("Littlefoot"),
    }

    /**
     * A screen-pixel rectangle; `contains` treats `left` and `top` as inclusive and `left + width`
     * and `top + height` as exclusive.
     */
    private data class PopupBounds(val left: Int, val top: Int, val width: Int, val height: Int)
    /**
     * `id` uses the same strings that the text and color lookups switch on, such as "corpses" or
     * "countdown".
     */
    private data class PopupPart(val id: String, val bounds: PopupBounds)
    /**
     * `label` is the text on each reset pill; the entry order sets the pills' left-to-right order
     * and the order in which resets are applied.
     */
    private enum class ResetTarget(val label: String) {
        POSITION("Pos"),
        SCALE("Scale"),
        TEXT("Text"),
        COLOR("Color"),
        DURATION("Ticks"),
    }

    /**
     * A fixed sample so the corpse preview has numbers to show no matter what the game state is.
     */
    private val sampleCounts = CorpseCounts(lapis = 2, umber = 1, tungsten = 1, vanguard = 1)

    /**
     * `LITTLEFOOT` is dropped when `isClientVariant()` is true, so list indices can differ from
     * `Page` ordinals; always index through `pages`.
     */
    private val pages = Page.entries.filter { page ->
        if (page == Page.LITTLEFOOT && VariantCompat.isClientVariant()) false else true
    }
    /**
     * Built once, with one entry for every `PopupDurationId`, so the later `getValue` lookup
     * always finds an entry.
     */
    private val durationBindings: Map<PopupDurationId, PopupDurationBinding> = PopupDurationId.entries.associateWith { id ->
        PopupDurationBindings.binding(id, draft)
    }

    /**
     * `indexOf` returns -1 when the requested page was filtered out, for example `LITTLEFOOT` on
     * the client variant; the coercion then falls back to the first page.
     */
    private var pageIndex: Int = pages.indexOf(initialPage).coerceAtLeast(0)
    /**
     * While true, drag events move the popup; only a left-button release or a page change clears
     * it.
     */
    private var dragging = false
    /**
     * The grab point inside the popup, kept so the popup does not jump its top-left corner to the
     * cursor while being dragged.
     */
    private var dragOffsetX = 0
    private var dragOffsetY = 0
    /**
     * Recomputed on every render and used for the outline color and for showing the tooltip.
     */
    private var hovered = false
    /**
     * The part under the mouse in the last frame; T and C use it to choose which part to edit or
     * recolor.
     */
    private var hoveredPartId: String? = null
    /**
     * While true, key and character events go only to `textBuffer`, and clicks only move the
     * cursor.
     */
    private var editingText = false
    private var editingPartId: String? = null
    private var textBuffer = ""
    /**
     * The insertion index into `textBuffer`, from 0 up to its length inclusive.
     */
    private var textCursor = 0
    /**
     * Set on every text-editor draw and read by the click handler to place the cursor; it stays
     * null until the editor is first drawn.
     */
    private var textBoxBounds: PopupBounds? = null
    private var suppressNextTypedChar = false
    /**
     * Shared across pages and wrapped by the part count of whichever page is current, so after a
     * page change the cycle may start partway through.
     */
    private var colorCycleIndex = 0
    /**
     * Toggled with W on variant pages only, and not reset by `cyclePage`, so the chosen variant
     * carries over to the next variant page.
     */
    private var countdownVariant = false
    /**
     * A linked map, so iteration keeps insertion order; only Pos and Scale start enabled, which is
     * what E resets by default.
     */
    private val resetToggles = linkedMapOf(
        ResetTarget.POSITION to true,
        ResetTarget.SCALE to true,
        ResetTarget.TEXT to false,
        ResetTarget.COLOR to false,
        ResetTarget.DURATION to false,
    )
    /**
     * This map and the two below are cleared and refilled while drawing, so clicks are tested
     * against the rectangles from the most recent frame.
     */
    private val resetToggleRects = mutableMapOf<ResetTarget, PopupBounds>()
    /**
     * Keyed by field and step, where the step is -1 for the minus button and +1 for the plus
     * button.
     */
    private val tickRects = mutableMapOf<Pair<PopupDurationField, Int>, PopupBounds>()
    private val tickValueRects = mutableMapOf<PopupDurationField, PopupBounds>()
    /**
     * The tick field that receives typed digits; `tickInputBuffer` holds those digits as text.
     */
    private var focusedTickField: PopupDurationField? = null
    private var tickInputBuffer = ""

    /**
     * Fills the full screen with one translucent color; `method_25394` calls it first so
     * everything else draws on top.
     */
    override fun method_25420(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0x74000000)
    }

    /**
     * Draws in this order: background, hover state, header lines, reset pills, popup, outline,
     * tooltip, tick bar, and last the text editor so it sits above everything. The early return
     * when there is no layout skips every step after the reset pills.
     */
    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics, mouseX, mouseY, partialTick)
        val page = currentPage()
        val layout = currentLayout()
        // Uses the same half-open bounds as `contains`, so the right and bottom edge pixels count
        // as outside.
        hovered = layout != null && mouseX in layout.left until (layout.left + layout.width) &&
            mouseY in layout.top until (layout.top + layout.height)
        // If parts overlap, the first one in `currentParts()` order wins.
        hoveredPartId = currentParts().firstOrNull { contains(it.bounds, mouseX, mouseY) }?.id

        // Shows the 1-based position, for example "(3/8)"; `variantLabel()` adds " Countdown" or "
        // Final" only on variant pages.
        graphics.method_25300(
            field_22793,
            "Popup: ${page.title}${variantLabel()} (${pageIndex + 1}/${pages.size}) | Arrow keys to cycle | Right-click opens setting",
            field_22789 / 2, 8, 0xFFE2E8F0.toInt(),
        )
        graphics.method_25300(field_22793, buildInstructionLine(), field_22789 / 2, 20, 0xFFB7C3D0.toInt())
        renderResetToggles(graphics)

        if (layout == null) {
            graphics.method_25300(field_22793, "Popup preview unavailable.", field_22789 / 2, field_22790 / 2, 0xFF94A3B8.toInt())
            return
        }

        // The preview draws from the same builders that `currentLayout()` uses, so what is drawn
        // matches the area that clicks and scrolls are tested against.
        renderCurrentPopup(graphics)
        // The outline sits 3 px outside the popup on every side, so the width and height each grow
        // by 6.
        drawBoxOutline(
            graphics,
            layout.left - 3,
            layout.top - 3,
            layout.width + 6,
            layout.height + 6,
            if (hovered || dragging) 0xFF9ED4FF.toInt() else 0x80FFFFFF.toInt(),
        )

        if (hovered || dragging) {
            renderTooltip(graphics, mouseX, mouseY, page)
        }

        renderTickControls(graphics)

        if (editingText) {
            renderTextEditor(graphics)
        }
    }

    /**
     * Tests clicks in priority order: the text editor, the reset pills, the tick +/- buttons, the
     * tick value boxes, a right-click on the popup, and a left-click drag start; anything
     * unmatched goes to the superclass.
     */
    override fun method_25402(mouseButtonEvent: class_11909, doubled: Boolean): Boolean {
        if (editingText) {
            // A click inside the text box moves the cursor; any other click is also swallowed, so
            // editing ends only through Enter or Escape.
            textBoxBounds?.let { box ->
                if (contains(box, mouseButtonEvent.comp_4798().toInt(), mouseButtonEvent.comp_4799().toInt())) {
                    textCursor = cursorForMouse(mouseButtonEvent.comp_4798().toInt(), box)
                }
            }
            return true
        }

        // Flips the toggle; a missing key would count as false before flipping, so it would become
        // true.
        resetToggleRects.entries.firstOrNull { contains(it.value, mouseButtonEvent.comp_4798().toInt(), mouseButtonEvent.comp_4799().toInt()) }?.let { entry ->
            clearTickFocus()
            resetToggles[entry.key] = !(resetToggles[entry.key] ?: false)
            return true
        }

        // Applies the step, then focuses the field and seeds the buffer with the new value so
        // typed digits append to it. For example, 20 plus one gives 21 with buffer "21", and
        // typing 5 then commits 215.
        tickRects.entries.firstOrNull { contains(it.value, mouseButtonEvent.comp_4798().toInt(), mouseButtonEvent.comp_4799().toInt()) }?.let { entry ->
            val field = entry.key.first
            val delta = entry.key.second
            updateCurrentTick(field, currentTickValue(field) + delta)
            focusedTickField = field
            tickInputBuffer = currentTickValue(field).toString()
            return true
        }

        // Focuses the field with an empty buffer, so the digits typed next replace the value; the
        // box shows "0" until then, while the stored value stays unchanged.
        tickValueRects.entries.firstOrNull { contains(it.value, mouseButtonEvent.comp_4798().toInt(), mouseButtonEvent.comp_4799().toInt()) }?.let { entry ->
            focusedTickField = entry.key
            tickInputBuffer = ""
            return true
        }

        // Any click that missed every control drops tick focus before the popup itself is tested.
        clearTickFocus()

        val layout = currentLayout() ?: return super.method_25402(mouseButtonEvent, doubled)
        // A right-click inside the popup opens its settings. This is checked before the
        // left-button filter, so right-clicks never start a drag.
        if (mouseButtonEvent.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT &&
            mouseButtonEvent.comp_4798() >= layout.left &&
            mouseButtonEvent.comp_4798() < layout.left + layout.width &&
            mouseButtonEvent.comp_4799() >= layout.top &&
            mouseButtonEvent.comp_4799() < layout.top + layout.height
        ) {
            openCurrentSettings()
            return true
        }

        if (mouseButtonEvent.method_74245() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.method_25402(mouseButtonEvent, doubled)
        }

        // For example, with the popup's left edge at 100 and a click at x 130, `dragOffsetX`
        // becomes 30, and the popup keeps that 30 px offset from the cursor while moving.
        if (
            mouseButtonEvent.comp_4798() >= layout.left &&
            mouseButtonEvent.comp_4798() < layout.left + layout.width &&
            mouseButtonEvent.comp_4799() >= layout.top &&
            mouseButtonEvent.comp_4799() < layout.top + layout.height
        ) {
            dragging = true
            dragOffsetX = (mouseButtonEvent.comp_4798() - layout.left).toInt()
            dragOffsetY = (mouseButtonEvent.comp_4799() - layout.top).toInt()
            return true
        }
        return super.method_25402(mouseButtonEvent, doubled)
    }

    /**
     * Only a left-button release ends a drag; other releases and non-drag releases go to the
     * superclass.
     */
    override fun method_25406(mouseButtonEvent: class_11909): Boolean {
        if (mouseButtonEvent.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && dragging) {
            dragging = false
            return true
        }
        return super.method_25406(mouseButtonEvent)
    }

    /**
     * The new top-left is the mouse position minus the grab offset, clamped to the screen. For
     * example, with a screen width of 400 and a popup width of 120, `maxX` is 280, and a mouse x
     * of 420 with offset 30 gives 390, which clamps to 280.
     */
    override fun method_25403(mouseButtonEvent: class_11909, dragX: Double, dragY: Double): Boolean {
        if (!dragging) return super.method_25403(mouseButtonEvent, dragX, dragY)

        // If the layout has become unavailable mid-drag, the event is still consumed so nothing
        // underneath reacts.
        val layout = currentLayout() ?: return true
        // `coerceAtLeast(0)` keeps the maximum at or above zero when the popup is wider or taller
        // than the screen; otherwise `coerceIn` below would be given a maximum below its minimum
        // and throw.
        val maxX = (field_22789 - layout.width).coerceAtLeast(0)
        val maxY = (field_22790 - layout.height).coerceAtLeast(0)
        val newX = (mouseButtonEvent.comp_4798() - dragOffsetX).toInt().coerceIn(0, maxX)
        val newY = (mouseButtonEvent.comp_4799() - dragOffsetY).toInt().coerceIn(0, maxY)

        setCurrentPosition(newX, newY)
        return true
    }

    /**
     * Scrolling resizes only while the pointer is over the popup; elsewhere the event goes to the
     * superclass.
     */
    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        val layout = currentLayout() ?: return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)
        val hoveredRoot = mouseX >= layout.left && mouseX < layout.left + layout.width &&
            mouseY >= layout.top && mouseY < layout.top + layout.height
        if (!hoveredRoot) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)

        // Each scroll unit changes the scale by 0.05, clamped to the same 0.6 to 2.5 range the
        // layout builders clamp `baseScale` to. For example, 1.00 scrolled up two units gives
        // 1.10, and 2.48 plus one unit clamps to 2.5.
        val updated = (currentScale() + verticalAmount.toFloat() * 0.05f).coerceIn(0.6f, 2.5f)
        currentScale(updated)
        return true
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        if (editingText) {
            when (keyEvent.comp_4795()) {
                // Leaves the draft untouched; the buffer is discarded because `beginTextEdit`
                // reloads it from the draft next time.
                GLFW.GLFW_KEY_ESCAPE -> {
                    editingText = false
                    return true
                }
                // Only here does the edited text reach the draft.
                GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                    commitTextEdit()
                    return true
                }
                // Removes the character before the cursor; for example, "abc" with the cursor at 2
                // becomes "ac" with the cursor at 1.
                GLFW.GLFW_KEY_BACKSPACE -> {
                    if (textCursor > 0) {
                        textBuffer = textBuffer.removeRange(textCursor - 1, textCursor)
                        textCursor--
                    }
                    return true
                }
                // Removes the character after the cursor, and the cursor index stays where it is.
                GLFW.GLFW_KEY_DELETE -> {
                    if (textCursor < textBuffer.length) textBuffer = textBuffer.removeRange(textCursor, textCursor + 1)
                    return true
                }
                GLFW.GLFW_KEY_LEFT -> {
                    textCursor = (textCursor - 1).coerceAtLeast(0)
                    return true
                }
                GLFW.GLFW_KEY_RIGHT -> {
                    textCursor = (textCursor + 1).coerceAtMost(textBuffer.length)
                    return true
                }
                GLFW.GLFW_KEY_HOME -> {
                    textCursor = 0
                    return true
                }
                GLFW.GLFW_KEY_END -> {
                    textCursor = textBuffer.length
                    return true
                }
            }
            // Every other key is swallowed while editing, so page cycling and the action keys
            // cannot fire mid-edit.
            return true
        }

        // Only Enter, Escape and Backspace are handled for a focused tick field; other keys fall
        // through to the page keys below, and cycling a page also clears the focus.
        focusedTickField?.let { field ->
            when (keyEvent.comp_4795()) {
                // Digits were already committed as they were typed, so this mostly ends focus; the
                // stale buffer is harmless because each new focus reseeds it.
                GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                    commitTickInput(field)
                    focusedTickField = null
                    return true
                }
                // Ends focus without reverting, since each digit was already written to the
                // binding.
                GLFW.GLFW_KEY_ESCAPE -> {
                    clearTickFocus()
                    return true
                }
                // Shortens the buffer and commits it; for example, "215" becomes "21" and commits
                // 21. Going from "2" to an empty buffer commits nothing, so the value stays 2.
                GLFW.GLFW_KEY_BACKSPACE -> {
                    if (tickInputBuffer.isNotEmpty()) {
                        tickInputBuffer = tickInputBuffer.dropLast(1)
                        commitTickInput(field)
                    }
                    return true
                }
            }
        }

        when (keyEvent.comp_4795()) {
            // Escape with no mode active leaves this screen for `parent`, as `method_25419` does.
            GLFW.GLFW_KEY_ESCAPE -> {
                class_310.method_1551().method_1507(parent)
                return true
            }
            // Right or Down moves to the next page and Left or Up to the previous one, both
            // wrapping around.
            GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_DOWN -> {
                cyclePage(1)
                return true
            }
            GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_UP -> {
                cyclePage(-1)
                return true
            }
            GLFW.GLFW_KEY_T -> {
                beginTextEdit()
                // The T press is also delivered as a typed character; skip it.
                suppressNextTypedChar = true
                return true
            }
            GLFW.GLFW_KEY_C -> {
                openColorPickerForPart()
                return true
            }
            GLFW.GLFW_KEY_E -> {
                resetCurrentSelected()
                return true
            }
            // On pages without variants, W is not handled here and falls through to the
            // superclass.
            GLFW.GLFW_KEY_W -> {
                if (hasVariants(currentPage())) {
                    countdownVariant = !countdownVariant
                    return true
                }
            }
        }
        return super.method_25404(keyEvent)
    }

    override fun method_25400(characterEvent: class_11905): Boolean {
        if (editingText) {
            // Consumes exactly one character event after T starts the edit.
            if (suppressNextTypedChar) {
                suppressNextTypedChar = false
                return true
            }
            // Only single-character input is inserted, at the cursor, and only while the buffer is
            // shorter than 96, which caps the text at 96 characters.
            if (characterEvent.method_74227()) {
                val text = characterEvent.method_74226()
                if (text.length == 1 && textBuffer.length < 96) {
                    textBuffer = textBuffer.substring(0, textCursor) + text + textBuffer.substring(textCursor)
                    textCursor += text.length
                }
            }
            return true
        }

        // Accepts one digit at a time up to three digits, so typed values top out at 999, and
        // commits after each digit so the preview updates live.
        focusedTickField?.let { field ->
            val text = characterEvent.method_74226()
            if (text.length == 1 && text[0].isDigit() && tickInputBuffer.length < 3) {
                tickInputBuffer += text
                commitTickInput(field)
            }
            // Non-digit characters are swallowed while a tick field is focused.
            return true
        }

        return super.method_25400(characterEvent)
    }

    /**
     * Returns to `parent`, the same as Escape with no mode active.
     */
    override fun method_25419() {
        class_310.method_1551().method_1507(parent)
    }

    /**
     * `pageIndex` stays within `pages` because it starts at 0 or higher and `cyclePage` wraps it.
     */
    private fun currentPage(): Page = pages[pageIndex]

    /**
     * Adding `pages.size` before the modulo keeps the result non-negative; for example, index 0
     * with delta -1 and 8 pages gives 7. Drag and tick focus are cleared because they belong to
     * the previous page's popup and binding.
     */
    private fun cyclePage(delta: Int) {
        pageIndex = (pageIndex + delta + pages.size) % pages.size
        dragging = false
        clearTickFocus()
    }

    /**
     * Turns each HUD's own layout type into a common rectangle. Only the shaft-spawn and corpse
     * builders can return null, which the callers treat as "preview unavailable".
     */
    private fun currentLayout(): PopupBounds? = when (currentPage()) {
        Page.SHAFT_SPAWN -> shaftSpawnLayout()?.let {
            PopupBounds(
                left = it.left,
                top = it.top,
                width = it.width,
                height = it.height,
            )
        }
        Page.CORPSE -> corpseLayout()?.let { PopupBounds(it.left, it.top, it.width, it.height) }
        Page.GRIEFER -> grieferLayout().let { PopupBounds(it.left, it.top, it.width, it.height) }
        Page.LAST_LOBBY -> lastLobbyLayout().let { PopupBounds(it.left, it.top, it.width, it.height) }
        Page.CAMPFIRE -> campfireLayout().let { PopupBounds(it.left, it.top, it.width, it.height) }
        Page.PICKAXE_ABILITY -> abilityLayout().let { PopupBounds(it.left, it.top, it.width, it.height) }
        Page.WISP -> wispLayout().let { PopupBounds(it.left, it.top, it.width, it.height) }
        Page.LITTLEFOOT -> littlefootLayout().let { PopupBounds(it.left, it.top, it.width, it.height) }
    }

    /**
     * Uses the same layout builders as `currentLayout()`; a null layout simply draws nothing.
     */
    private fun renderCurrentPopup(graphics: class_332) {
        when (currentPage()) {
            Page.SHAFT_SPAWN -> shaftSpawnLayout()?.let { MineshaftSpawnTimerHud.renderPopupLayout(graphics, field_22793, it, 1.0f) }
            Page.CORPSE -> corpseLayout()?.let { CorpseDetectorHud.renderPopupLayout(graphics, field_22793, it, 1.0f) }
            Page.GRIEFER -> GrieferTrackerHud.renderPopupLayout(graphics, field_22793, grieferLayout(), 1.0f)
            Page.LAST_LOBBY -> TrackLastLobbyHud.renderPopupLayout(graphics, field_22793, lastLobbyLayout(), 1.0f)
            Page.CAMPFIRE -> CountdownPopupHud.render(graphics, field_22793, campfireLayout(), 1.0f)
            Page.PICKAXE_ABILITY -> CountdownPopupHud.render(graphics, field_22793, abilityLayout(), 1.0f)
            Page.WISP -> CountdownPopupHud.render(graphics, field_22793, wispLayout(), 1.0f)
            Page.LITTLEFOOT -> LittlefootPopupHud.renderPopupLayout(graphics, field_22793, littlefootLayout(), 1.0f)
        }
    }

    /**
     * Copies only the shaft-spawn popup fields from the draft into a new `WispSettings`; 2.1 is a
     * sample duration for the preview text.
     */
    private fun shaftSpawnLayout(): MineshaftSpawnTimerHud.PopupLayout? {
        return MineshaftSpawnTimerHud.buildPopupLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            wisp = WispSettings(
                shaftSpawnPopupX = draft.shaftSpawnPopupX,
                shaftSpawnPopupY = draft.shaftSpawnPopupY,
                shaftSpawnPopupScale = draft.shaftSpawnPopupScale,
                shaftSpawnPopupText = draft.shaftSpawnPopupText,
                shaftSpawnPopupColor = draft.shaftSpawnPopupColor,
            ),
            lastSpawnDuration = 2.1,
            baseScale = draft.shaftSpawnPopupScale.coerceIn(0.6f, 2.5f),
        )
    }

    /**
     * Builds the preview from the draft's corpse fields plus sample counts, perk and event
     * strings, so all three sections have content.
     */
    private fun corpseLayout(): CorpseDetectorHud.PopupLayout? {
        return CorpseDetectorHud.buildPopupLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            wisp = WispSettings(
                corpsePopupShowCorpses = draft.corpsePopupShowCorpses,
                corpsePopupShowMayhem = draft.corpsePopupShowMayhem,
                corpsePopupShowEvent = draft.corpsePopupShowEvent,
                corpsePopupX = draft.corpsePopupX,
                corpsePopupY = draft.corpsePopupY,
                corpsePopupScale = draft.corpsePopupScale,
                corpsePopupCorpsesText = draft.corpsePopupCorpsesText,
                corpsePopupMayhemText = draft.corpsePopupMayhemText,
                corpsePopupEventText = draft.corpsePopupEventText,
                corpsePopupCorpsesColor = draft.corpsePopupCorpsesColor,
                corpsePopupMayhemColor = draft.corpsePopupMayhemColor,
                corpsePopupEventColor = draft.corpsePopupEventColor,
            ),
            counts = sampleCounts,
            mayhemPerk = "Mining Fortune",
            event = "Better Together",
            baseScale = draft.corpsePopupScale.coerceIn(0.6f, 2.5f),
        )
    }

    /**
     * Falls back to three placeholder names when no griefers are tracked, so the names section
     * still has something to show.
     */
    private fun grieferLayout(): GrieferTrackerHud.PopupLayout {
        val qolSettings = QolSettings(
            grieferPopupX = draft.grieferPopupX,
            grieferPopupY = draft.grieferPopupY,
            grieferPopupScale = draft.grieferPopupScale,
            grieferPopupTitleText = draft.grieferPopupTitleText,
            grieferPopupTitleColor = draft.grieferPopupTitleColor,
            grieferPopupNamesColor = draft.grieferPopupNamesColor,
            grieferPopupShowTitle = draft.grieferPopupShowTitle,
            grieferPopupShowNames = draft.grieferPopupShowNames,
        )
        return GrieferTrackerHud.buildPopupLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            settings = qolSettings,
            names = draft.trackedGrieferNames.ifEmpty { listOf("BadMiner", "TunnelTroll", "LobbyGriefer") },
            baseScale = draft.grieferPopupScale.coerceIn(0.6f, 2.5f),
        )
    }

    /**
     * Passes only the last-lobby fields from the draft, with the scale clamped as in the other
     * builders.
     */
    private fun lastLobbyLayout(): TrackLastLobbyHud.PopupLayout {
        val qolSettings = QolSettings(
            trackLastLobbyPopupX = draft.trackLastLobbyPopupX,
            trackLastLobbyPopupY = draft.trackLastLobbyPopupY,
            trackLastLobbyPopupScale = draft.trackLastLobbyPopupScale,
            trackLastLobbyPopupText = draft.trackLastLobbyPopupText,
            trackLastLobbyPopupColor = draft.trackLastLobbyPopupColor,
        )
        return TrackLastLobbyHud.buildPopupLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            settings = qolSettings,
            baseScale = draft.trackLastLobbyPopupScale.coerceIn(0.6f, 2.5f),
        )
    }

    /**
     * Passes only the Littlefoot fields from the draft, wrapped in `GeneralSettings`.
     */
    private fun littlefootLayout(): LittlefootPopupHud.PopupLayout {
        return LittlefootPopupHud.buildPopupLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            settings = GeneralSettings(
                littlefootPopupX = draft.littlefootPopupX,
                littlefootPopupY = draft.littlefootPopupY,
                littlefootPopupScale = draft.littlefootPopupScale,
                littlefootPopupText = draft.littlefootPopupText,
                littlefootPopupColor = draft.littlefootPopupColor,
            ),
            baseScale = draft.littlefootPopupScale.coerceIn(0.6f, 2.5f),
        )
    }

    /**
     * In the countdown variant, "{seconds}" is replaced with the sample "3.2", so "{seconds}"
     * shows as "3.2". Unlike the other builders, `baseScale` is fixed at 1.0 and the draft scale
     * goes in as `popupScale`.
     */
    private fun campfireLayout(): CountdownPopupHud.Layout {
        return CountdownPopupHud.buildLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            text = if (countdownVariant) draft.campfirePopupCountdownText.replace("{seconds}", "3.2") else draft.campfirePopupFinalText,
            color = if (countdownVariant) draft.campfirePopupCountdownColor else draft.campfirePopupFinalColor,
            x = draft.campfirePopupX,
            y = draft.campfirePopupY,
            popupScale = draft.campfirePopupScale,
            baseScale = 1.0f,
        )
    }

    /**
     * Same pattern as `campfireLayout`, using the pickaxe-ability text, color, position and scale.
     */
    private fun abilityLayout(): CountdownPopupHud.Layout {
        return CountdownPopupHud.buildLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            text = if (countdownVariant) draft.abilityPopupCountdownText.replace("{seconds}", "3.2") else draft.abilityPopupFinalText,
            color = if (countdownVariant) draft.abilityPopupCountdownColor else draft.abilityPopupFinalColor,
            x = draft.abilityPopupX,
            y = draft.abilityPopupY,
            popupScale = draft.abilityPopupScale,
            baseScale = 1.0f,
        )
    }

    /**
     * Same pattern as `campfireLayout`, using the wisp fields; "WISP {seconds}" would preview as
     * "WISP 3.2".
     */
    private fun wispLayout(): CountdownPopupHud.Layout {
        return CountdownPopupHud.buildLayout(
            font = field_22793,
            screenWidth = field_22789,
            screenHeight = field_22790,
            text = if (countdownVariant) draft.wispPopupCountdownText.replace("{seconds}", "3.2") else draft.wispPopupFinalText,
            color = if (countdownVariant) draft.wispPopupCountdownColor else draft.wispPopupFinalColor,
            x = draft.wispPopupX,
            y = draft.wispPopupY,
            popupScale = draft.wispPopupScale,
            baseScale = 1.0f,
        )
    }

    /**
     * Returns the raw draft value without clamping; the scroll handler clamps when it writes.
     */
    private fun currentScale(): Float = when (currentPage()) {
        Page.SHAFT_SPAWN -> draft.shaftSpawnPopupScale
        Page.CORPSE -> draft.corpsePopupScale
        Page.GRIEFER -> draft.grieferPopupScale
        Page.LAST_LOBBY -> draft.trackLastLobbyPopupScale
        Page.CAMPFIRE -> draft.campfirePopupScale
        Page.PICKAXE_ABILITY -> draft.abilityPopupScale
        Page.WISP -> draft.wispPopupScale
        Page.LITTLEFOOT -> draft.littlefootPopupScale
    }

    private fun currentScale(value: Float) {
        when (currentPage()) {
            Page.SHAFT_SPAWN -> draft.shaftSpawnPopupScale = value
            Page.CORPSE -> draft.corpsePopupScale = value
            Page.GRIEFER -> draft.grieferPopupScale = value
            Page.LAST_LOBBY -> draft.trackLastLobbyPopupScale = value
            Page.CAMPFIRE -> draft.campfirePopupScale = value
            Page.PICKAXE_ABILITY -> draft.abilityPopupScale = value
            Page.WISP -> draft.wispPopupScale = value
            Page.LITTLEFOOT -> draft.littlefootPopupScale = value
        }
    }

    /**
     * Stores the coordinates unchanged; callers do any clamping, and a reset passes -1 for both.
     */
    private fun setCurrentPosition(x: Int, y: Int) {
        when (currentPage()) {
            Page.SHAFT_SPAWN -> {
                draft.shaftSpawnPopupX = x
                draft.shaftSpawnPopupY = y
            }
            Page.CORPSE -> {
                draft.corpsePopupX = x
                draft.corpsePopupY = y
            }
            Page.GRIEFER -> {
                draft.grieferPopupX = x
                draft.grieferPopupY = y
            }
            Page.LAST_LOBBY -> {
                draft.trackLastLobbyPopupX = x
                draft.trackLastLobbyPopupY = y
            }
            Page.CAMPFIRE -> {
                draft.campfirePopupX = x
                draft.campfirePopupY = y
            }
            Page.PICKAXE_ABILITY -> {
                draft.abilityPopupX = x
                draft.abilityPopupY = y
            }
            Page.WISP -> {
                draft.wispPopupX = x
                draft.wispPopupY = y
            }
            Page.LITTLEFOOT -> {
                draft.littlefootPopupX = x
                draft.littlefootPopupY = y
            }
        }
    }

    /**
     * Applies each enabled toggle in `ResetTarget` order. With the starting toggles, E writes
     * position -1, -1 and scale 1.0 and leaves text, color and durations alone.
     */
    private fun resetCurrentSelected() {
        if (resetToggles[ResetTarget.POSITION] == true) {
            setCurrentPosition(-1, -1)
        }
        if (resetToggles[ResetTarget.SCALE] == true) {
            currentScale(1.0f)
        }
        if (resetToggles[ResetTarget.TEXT] == true) {
            resetCurrentText()
        }
        if (resetToggles[ResetTarget.COLOR] == true) {
            resetCurrentColor()
        }
        if (resetToggles[ResetTarget.DURATION] == true) {
            resetCurrentDuration()
        }
        clearTickFocus()
    }

    /**
     * The lines use section-sign formatting codes for styling; the empty string leaves a blank gap
     * because lines without text are skipped while `lineY` still advances.
     */
    private fun renderTooltip(graphics: class_332, mouseX: Int, mouseY: Int, page: Page) {
        val lines = listOf(
            "\u00A7f\u00A7l${page.title} Popup",
            "\u00A77Scale: \u00A7e%.2fx".format(currentScale()),
            "",
            "\u00A77Scroll \u00A78to resize",
            "\u00A77T \u00A78to edit text",
            "\u00A77C \u00A78to change color",
            "\u00A77Right-click \u00A78to open setting",
            "\u00A77E \u00A78to reset position and scale",
        )
        val pad = 5
        val lineH = field_22793.field_2000 + 1
        // The width is the widest rendered line plus padding on both sides; for example, a widest
        // line of 120 px gives 130.
        val tooltipW = lines.drop(1).fold(field_22793.method_1727(lines.first())) { max, line -> maxOf(max, field_22793.method_1727(line)) } + pad * 2
        // For example, 8 lines with a line height of 10 and padding of 5 give 8 * 10 + 10 - 2 =
        // 88.
        val tooltipH = lines.size * lineH + pad * 2 - 2

        // The tooltip starts 12 px right of and 10 px above the cursor, flips to the left of the
        // cursor if it would pass the right edge, moves up if it would pass the bottom, and is
        // pushed down to y 2 if it would start above the screen.
        var x = mouseX + 12
        var y = mouseY - 10
        if (x + tooltipW > field_22789) x = mouseX - tooltipW - 4
        if (y + tooltipH > field_22790) y = field_22790 - tooltipH - 2
        if (y < 0) y = 2

        graphics.method_25294(x, y, x + tooltipW, y + tooltipH, 0xE8101018.toInt())
        drawBoxOutline(graphics, x, y, tooltipW, tooltipH, 0x40FFFFFF)

        var lineY = y + pad
        for (line in lines) {
            if (line.isNotEmpty()) {
                graphics.method_51433(field_22793, line, x + pad, lineY, 0xFFFFFFFF.toInt(), true)
            }
            lineY += lineH
        }
    }

    /**
     * Draws four 1-px strips just inside the box from (x, y) to (x + w, y + h), so the outline
     * does not enlarge the box.
     */
    private fun drawBoxOutline(graphics: class_332, x: Int, y: Int, w: Int, h: Int, color: Int) {
        graphics.method_25294(x, y, x + w, y + 1, color)
        graphics.method_25294(x, y + h - 1, x + w, y + h, color)
        graphics.method_25294(x, y, x + 1, y + h, color)
        graphics.method_25294(x + w - 1, y, x + w, y + h, color)
    }

    /**
     * Loads the current draft text with the cursor at its end, and drops tick focus so typed
     * digits go to the text instead.
     */
    private fun beginTextEdit() {
        val partId = editablePartId() ?: return
        clearTickFocus()
        editingPartId = partId
        textBuffer = textForPart(partId)
        textCursor = textBuffer.length
        editingText = true
    }

    /**
     * Does nothing when no part is set, and leaves `editingText` true in that case.
     */
    private fun commitTextEdit() {
        val partId = editingPartId ?: return
        setTextForPart(partId, textBuffer)
        editingText = false
    }

    private fun clearTickFocus() {
        focusedTickField = null
        tickInputBuffer = ""
    }

    /**
     * On the corpse page the hovered section is edited, or "corpses" when none is hovered. The
     * griefer names section is never text-edited, only the title.
     */
    private fun editablePartId(): String? = when (currentPage()) {
        Page.SHAFT_SPAWN -> "text"
        Page.CORPSE -> hoveredPartId?.takeIf { it in setOf("corpses", "mayhem", "event") } ?: "corpses"
        Page.GRIEFER -> "title"
        Page.LAST_LOBBY -> "text"
        Page.CAMPFIRE -> if (countdownVariant) "countdown" else "final"
        Page.PICKAXE_ABILITY -> if (countdownVariant) "countdown" else "final"
        Page.WISP -> if (countdownVariant) "countdown" else "final"
        Page.LITTLEFOOT -> "text"
    }

    /**
     * Any id not matched in a branch falls to that branch's last case, for example an unknown
     * corpse id reads the corpses text.
     */
    private fun textForPart(partId: String): String = when (currentPage()) {
        Page.SHAFT_SPAWN -> draft.shaftSpawnPopupText
        Page.CORPSE -> when (partId) {
            "mayhem" -> draft.corpsePopupMayhemText
            "event" -> draft.corpsePopupEventText
            else -> draft.corpsePopupCorpsesText
        }
        Page.GRIEFER -> draft.grieferPopupTitleText
        Page.LAST_LOBBY -> draft.trackLastLobbyPopupText
        Page.CAMPFIRE -> if (partId == "countdown") draft.campfirePopupCountdownText else draft.campfirePopupFinalText
        Page.PICKAXE_ABILITY -> if (partId == "countdown") draft.abilityPopupCountdownText else draft.abilityPopupFinalText
        Page.WISP -> if (partId == "countdown") draft.wispPopupCountdownText else draft.wispPopupFinalText
        Page.LITTLEFOOT -> draft.littlefootPopupText
    }

    /**
     * Mirrors `textForPart`, so an id reads and writes the same draft field.
     */
    private fun setTextForPart(partId: String, value: String) {
        when (currentPage()) {
            Page.SHAFT_SPAWN -> draft.shaftSpawnPopupText = value
            Page.CORPSE -> when (partId) {
                "mayhem" -> draft.corpsePopupMayhemText = value
                "event" -> draft.corpsePopupEventText = value
                else -> draft.corpsePopupCorpsesText = value
            }
            Page.GRIEFER -> draft.grieferPopupTitleText = value
            Page.LAST_LOBBY -> draft.trackLastLobbyPopupText = value
            Page.CAMPFIRE -> if (partId == "countdown") draft.campfirePopupCountdownText = value else draft.campfirePopupFinalText = value
            Page.PICKAXE_ABILITY -> if (partId == "countdown") draft.abilityPopupCountdownText = value else draft.abilityPopupFinalText = value
            Page.WISP -> if (partId == "countdown") draft.wispPopupCountdownText = value else draft.wispPopupFinalText = value
            Page.LITTLEFOOT -> draft.littlefootPopupText = value
        }
    }

    /**
     * Corpse and griefer split into one part per layout section; every other page is a single part
     * covering the whole popup, using the same ids that `editablePartId` returns.
     */
    private fun currentParts(): List<PopupPart> = when (currentPage()) {
        Page.SHAFT_SPAWN -> shaftSpawnLayout()?.let { listOf(PopupPart("text", PopupBounds(it.left, it.top, it.width, it.height))) } ?: emptyList()
        Page.CORPSE -> corpseLayout()?.sections?.map { section ->
            PopupPart(section.id, PopupBounds(section.x, section.y, section.width, section.height))
        } ?: emptyList()
        Page.GRIEFER -> grieferLayout().sections.map { section ->
            PopupPart(section.id, PopupBounds(section.x, section.y, section.width, section.height))
        }
        Page.LAST_LOBBY -> lastLobbyLayout().let { listOf(PopupPart("text", PopupBounds(it.left, it.top, it.width, it.height))) }
        Page.CAMPFIRE -> campfireLayout().let { listOf(PopupPart(if (countdownVariant) "countdown" else "final", PopupBounds(it.left, it.top, it.width, it.height))) }
        Page.PICKAXE_ABILITY -> abilityLayout().let { listOf(PopupPart(if (countdownVariant) "countdown" else "final", PopupBounds(it.left, it.top, it.width, it.height))) }
        Page.WISP -> wispLayout().let { listOf(PopupPart(if (countdownVariant) "countdown" else "final", PopupBounds(it.left, it.top, it.width, it.height))) }
        Page.LITTLEFOOT -> littlefootLayout().let { listOf(PopupPart("text", PopupBounds(it.left, it.top, it.width, it.height))) }
    }

    /**
     * Griefer names are colorable even though they are not text-editable; variant pages expose
     * only the part for the variant currently shown.
     */
    private fun colorablePartIds(): List<String> = when (currentPage()) {
        Page.SHAFT_SPAWN -> listOf("text")
        Page.CORPSE -> listOf("corpses", "mayhem", "event")
        Page.GRIEFER -> listOf("title", "names")
        Page.LAST_LOBBY -> listOf("text")
        Page.CAMPFIRE -> listOf(if (countdownVariant) "countdown" else "final")
        Page.PICKAXE_ABILITY -> listOf(if (countdownVariant) "countdown" else "final")
        Page.WISP -> listOf(if (countdownVariant) "countdown" else "final")
        Page.LITTLEFOOT -> listOf("text")
    }

    private fun openColorPickerForPart() {
        val partIds = colorablePartIds()
        if (partIds.isEmpty()) return
        // Without a hovered part, successive presses cycle through the colorable parts.
        val targetId = hoveredPartId?.takeIf { it in partIds } ?: run {
            // For example, on the corpse page with the index at 0, presses pick "corpses", then
            // "mayhem", then "event", and then wrap back to "corpses".
            val id = partIds[colorCycleIndex % partIds.size]
            colorCycleIndex = (colorCycleIndex + 1) % partIds.size
            id
        }
        val current = colorForPart(targetId)
        // The picker reopens this screen as its parent; the callback writes to whatever page is
        // current when it runs.
        class_310.method_1551().method_1507(ColorPickerScreen(this, current) { applyColorToPart(targetId, it) })
    }

    /**
     * For corpse parts a stored 0 means unset, so the picker starts from a fixed fallback;
     * `resetCurrentColor` writes those zeros.
     */
    private fun colorForPart(partId: String): Int = when (currentPage()) {
        Page.SHAFT_SPAWN -> draft.shaftSpawnPopupColor
        Page.CORPSE -> when (partId) {
            "mayhem" -> draft.corpsePopupMayhemColor.takeIf { it != 0 } ?: 0xFFFFAA00.toInt()
            "event" -> draft.corpsePopupEventColor.takeIf { it != 0 } ?: 0xFFFFFFFF.toInt()
            else -> draft.corpsePopupCorpsesColor.takeIf { it != 0 } ?: 0xFF3B82F6.toInt()
        }
        Page.GRIEFER -> if (partId == "names") draft.grieferPopupNamesColor else draft.grieferPopupTitleColor
        Page.LAST_LOBBY -> draft.trackLastLobbyPopupColor
        Page.CAMPFIRE -> if (partId == "countdown") draft.campfirePopupCountdownColor else draft.campfirePopupFinalColor
        Page.PICKAXE_ABILITY -> if (partId == "countdown") draft.abilityPopupCountdownColor else draft.abilityPopupFinalColor
        Page.WISP -> if (partId == "countdown") draft.wispPopupCountdownColor else draft.wispPopupFinalColor
        Page.LITTLEFOOT -> draft.littlefootPopupColor
    }

    /**
     * Keeps the low 24 bits and forces the top byte to FF; for example, 0x00123456 is stored as
     * 0xFF123456.
     */
    private fun applyColorToPart(partId: String, color: Int) {
        when (currentPage()) {
            Page.SHAFT_SPAWN -> draft.shaftSpawnPopupColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            Page.CORPSE -> when (partId) {
                "mayhem" -> draft.corpsePopupMayhemColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
                "event" -> draft.corpsePopupEventColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
                else -> draft.corpsePopupCorpsesColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            }
            Page.GRIEFER -> if (partId == "names") {
                draft.grieferPopupNamesColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            } else {
                draft.grieferPopupTitleColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            }
            Page.LAST_LOBBY -> draft.trackLastLobbyPopupColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            Page.CAMPFIRE -> if (partId == "countdown") {
                draft.campfirePopupCountdownColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            } else {
                draft.campfirePopupFinalColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            }
            Page.PICKAXE_ABILITY -> if (partId == "countdown") {
                draft.abilityPopupCountdownColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            } else {
                draft.abilityPopupFinalColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            }
            Page.WISP -> if (partId == "countdown") {
                draft.wispPopupCountdownColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            } else {
                draft.wispPopupFinalColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
            }
            Page.LITTLEFOOT -> draft.littlefootPopupColor = 0xFF000000.toInt() or (color and 0xFFFFFF)
        }
    }

    /**
     * Maps each page to a settings tab and a section name for `JMUConfigScreen2` to open.
     */
    private fun openCurrentSettings() {
        val (tab, section) = when (currentPage()) {
            Page.SHAFT_SPAWN -> TabId.GENERAL to "Shaft Stats"
            Page.CORPSE -> TabId.GENERAL to "Corpse Popup"
            Page.GRIEFER -> TabId.QOL to "Griefer Tracking"
            Page.LAST_LOBBY -> TabId.EXTRAS to "Track Last Lobby"
            Page.CAMPFIRE -> TabId.MINESHAFTS to "Campfire"
            Page.PICKAXE_ABILITY -> TabId.GENERAL to "Pickaxe Ability HUD"
            Page.WISP -> TabId.GENERAL to "Wisp Config"
            Page.LITTLEFOOT -> TabId.EXTRAS to "Shafting"
        }

        // When launched from the config screen, it switches back to that existing screen and
        // navigates there.
        val configParent = parent as? JMUConfigScreen2
        if (configParent != null) {
            class_310.method_1551().method_1507(parent)
            configParent.navigateToSettings(tab, section)
        } else {
            // Otherwise the target is stored in the static pending fields before a fresh
            // `JMUConfigScreen2` is constructed and opened.
            JMUConfigScreen2.pendingInitialTab = tab
            JMUConfigScreen2.pendingInitialSection = section
            class_310.method_1551().method_1507(JMUConfigScreen2(null))
        }
    }

    /**
     * The box width is the screen width minus 60, capped at 420; for example, a 300 px wide screen
     * gives a 240 px box starting at x 30.
     */
    private fun renderTextEditor(graphics: class_332) {
        val boxW = (field_22789 - 60).coerceAtMost(420)
        val boxH = 58
        val x = (field_22789 - boxW) / 2
        val y = field_22790 - boxH - 18
        // The clickable text area is inset 10 px from each side and 28 px from the top, and the
        // click handler reads these bounds.
        textBoxBounds = PopupBounds(x + 10, y + 28, boxW - 20, 18)

        graphics.method_25294(x, y, x + boxW, y + boxH, 0xEF111827.toInt())
        drawBoxOutline(graphics, x, y, boxW, boxH, 0x66FFFFFF)
        graphics.method_51433(field_22793, "Edit popup text. Enter saves, Esc cancels.", x + 10, y + 8, 0xFFCBD5E1.toInt(), false)
        val textY = y + 30
        graphics.method_51433(field_22793, textBuffer, x + 10, textY, 0xFFFFFFFF.toInt(), true)
        // The cursor shows for 450 ms and hides for 450 ms, based on wall-clock time.
        if ((System.currentTimeMillis() / 450L) % 2L == 0L) {
            // The cursor x is the rendered width of the text before the cursor; the coercion keeps
            // the substring within bounds.
            val cursorX = x + 10 + field_22793.method_1727(textBuffer.substring(0, textCursor.coerceIn(0, textBuffer.length)))
            graphics.method_25294(cursorX, textY - 1, cursorX + 1, textY + field_22793.field_2000 + 1, 0xFFFFFFFF.toInt())
        }
    }

    /**
     * Returns the insertion index whose prefix width is nearest the click offset. If prefixes
     * measure 0, 6 and 12 px, a click 8 px in gives distances 8, 2 and 4, so index 1. On a tie the
     * earlier index wins because the comparison is strict.
     */
    private fun cursorForMouse(mouseX: Int, box: PopupBounds): Int {
        val adjusted = (mouseX - box.left).coerceAtLeast(0)
        var bestIndex = 0
        var bestDistance = Int.MAX_VALUE
        for (index in 0..textBuffer.length) {
            val width = field_22793.method_1727(textBuffer.substring(0, index))
            val distance = kotlin.math.abs(adjusted - width)
            if (distance < bestDistance) {
                bestDistance = distance
                bestIndex = index
            }
        }
        return bestIndex
    }

    /**
     * Each pill is its label width plus 14 px wide, with 4 px gaps, starting 256 px from the right
     * edge; the rectangles are registered as they are drawn.
     */
    private fun renderResetToggles(graphics: class_332) {
        resetToggleRects.clear()
        graphics.method_51433(field_22793, "Reset:", field_22789 - 308, 12, 0xFFCBD5E1.toInt(), false)
        var x = field_22789 - 256
        val y = 8
        for (toggle in ResetTarget.entries) {
            val label = toggle.label
            val w = field_22793.method_1727(label) + 14
            val enabled = resetToggles[toggle] == true
            graphics.method_25294(x, y, x + w, y + 16, if (enabled) 0xFF2A5E85.toInt() else 0xFF1F2937.toInt())
            drawBoxOutline(graphics, x, y, w, 16, if (enabled) 0xFF9ED4FF.toInt() else 0x55FFFFFF)
            graphics.method_51433(field_22793, label, x + 7, y + 4, if (enabled) 0xFFFFFFFF.toInt() else 0xFF9CA3AF.toInt(), false)
            resetToggleRects[toggle] = PopupBounds(x, y, w, 16)
            x += w + 4
        }
    }

    /**
     * Lays out one 106-px column per `PopupDurationField`, each with a label, a minus button at
     * +45, a 22-px value box at +60 and a plus button at +84.
     */
    private fun renderTickControls(graphics: class_332) {
        tickRects.clear()
        tickValueRects.clear()
        // On a variant page showing the countdown, the bar is hidden; the maps stay empty, so tick
        // clicks fall through to the popup.
        if (countdownVariant && hasVariants(currentPage())) return
        val y = field_22790 - 24
        val totalW = 318
        val startX = (field_22789 - totalW) / 2
        graphics.method_25294(startX - 8, y - 5, startX + totalW + 8, y + 18, 0xCC111827.toInt())
        drawBoxOutline(graphics, startX - 8, y - 5, totalW + 16, 23, 0x44FFFFFF)
        PopupDurationField.entries.forEachIndexed { index, field ->
            val x = startX + index * 106
            val value = currentTickValue(field)
            graphics.method_51433(field_22793, field.shortLabel, x, y, 0xFFCBD5E1.toInt(), false)
            drawSmallTickButton(graphics, x + 45, y - 2, "-", field, -1)
            val valueRect = PopupBounds(x + 60, y - 2, 22, 14)
            tickValueRects[field] = valueRect
            drawBoxOutline(graphics, valueRect.left, valueRect.top, valueRect.width, valueRect.height, if (focusedTickField == field) 0xFF7DD3FC.toInt() else 0x44FFFFFF)
            // A focused field shows the typed buffer, or "0" while the buffer is empty, rather
            // than the stored value.
            val displayValue = if (focusedTickField == field) tickInputBuffer.ifEmpty { "0" } else value.toString()
            graphics.method_25300(field_22793, displayValue, x + 71, y + 1, 0xFFFFFFFF.toInt())
            drawSmallTickButton(graphics, x + 84, y - 2, "+", field, 1)
        }
    }

    /**
     * Draws a 14-px square button and records its rectangle under (field, step) for the click
     * handler.
     */
    private fun drawSmallTickButton(
        graphics: class_332,
        x: Int,
        y: Int,
        label: String,
        field: PopupDurationField,
        step: Int,
    ) {
        graphics.method_25294(x, y, x + 14, y + 14, 0xFF253244.toInt())
        drawBoxOutline(graphics, x, y, 14, 14, 0x55FFFFFF)
        graphics.method_25300(field_22793, label, x + 7, y + 3, 0xFFFFFFFF.toInt())
        tickRects[field to step] = PopupBounds(x, y, 14, 14)
    }

    /**
     * Reads through the binding for the current page, so the same field shows each page's own
     * value.
     */
    private fun currentTickValue(field: PopupDurationField): Int = durationBinding().get(field)

    /**
     * An empty or non-numeric buffer is ignored, leaving the stored value as it was.
     */
    private fun commitTickInput(field: PopupDurationField) {
        val value = tickInputBuffer.toIntOrNull() ?: return
        updateCurrentTick(field, value)
    }

    /**
     * Passes the value to the binding without clamping it here.
     */
    private fun updateCurrentTick(field: PopupDurationField, value: Int) {
        durationBinding().set(field, value)
    }

    /**
     * Resets both the countdown and final texts on variant pages, not only the variant shown;
     * "{seconds}" and the other braces stay as placeholders for the HUDs to fill.
     */
    private fun resetCurrentText() {
        when (currentPage()) {
            Page.SHAFT_SPAWN -> draft.shaftSpawnPopupText = "Mineshaft Spawned in {seconds}s"
            Page.CORPSE -> {
                draft.corpsePopupCorpsesText = "{lapis} Lapis"
                draft.corpsePopupMayhemText = "Mayhem: {mayhem}"
                draft.corpsePopupEventText = "{event}"
            }
            Page.GRIEFER -> draft.grieferPopupTitleText = "{title}"
            Page.LAST_LOBBY -> draft.trackLastLobbyPopupText = "SAME LOBBY!"
            Page.CAMPFIRE -> {
                draft.campfirePopupCountdownText = "{seconds}"
                draft.campfirePopupFinalText = "CAMP!!"
            }
            Page.PICKAXE_ABILITY -> {
                draft.abilityPopupCountdownText = "{seconds}"
                draft.abilityPopupFinalText = "Ability Ready!"
            }
            Page.WISP -> {
                draft.wispPopupCountdownText = "WISP {seconds}"
                draft.wispPopupFinalText = "Place!"
            }
            Page.LITTLEFOOT -> draft.littlefootPopupText = "Littlefoot!"
        }
    }

    /**
     * Strips inline section-sign codes from the texts as well as resetting colors, so inline codes
     * no longer override the restored colors. Corpse colors go back to 0, which `colorForPart`
     * treats as unset.
     */
    private fun resetCurrentColor() {
        when (currentPage()) {
            Page.SHAFT_SPAWN -> {
                draft.shaftSpawnPopupText = stripFormatting(draft.shaftSpawnPopupText)
                draft.shaftSpawnPopupColor = 0xFF79C8FF.toInt()
            }
            Page.CORPSE -> {
                draft.corpsePopupCorpsesText = stripFormatting(draft.corpsePopupCorpsesText)
                draft.corpsePopupMayhemText = stripFormatting(draft.corpsePopupMayhemText)
                draft.corpsePopupEventText = stripFormatting(draft.corpsePopupEventText)
                draft.corpsePopupCorpsesColor = 0
                draft.corpsePopupMayhemColor = 0
                draft.corpsePopupEventColor = 0
            }
            Page.GRIEFER -> {
                draft.grieferPopupTitleText = stripFormatting(draft.grieferPopupTitleText)
                draft.grieferPopupTitleColor = 0xFFFF5555.toInt()
                draft.grieferPopupNamesColor = 0xFFFFFFFF.toInt()
            }
            Page.LAST_LOBBY -> {
                draft.trackLastLobbyPopupText = stripFormatting(draft.trackLastLobbyPopupText)
                draft.trackLastLobbyPopupColor = 0xFFFF3333.toInt()
            }
            Page.CAMPFIRE -> {
                draft.campfirePopupCountdownText = stripFormatting(draft.campfirePopupCountdownText)
                draft.campfirePopupFinalText = stripFormatting(draft.campfirePopupFinalText)
                draft.campfirePopupCountdownColor = 0xFFFFAA00.toInt()
                draft.campfirePopupFinalColor = 0xFFFF5555.toInt()
            }
            Page.PICKAXE_ABILITY -> {
                draft.abilityPopupCountdownText = stripFormatting(draft.abilityPopupCountdownText)
                draft.abilityPopupFinalText = stripFormatting(draft.abilityPopupFinalText)
                draft.abilityPopupCountdownColor = 0xFFFFAA00.toInt()
                draft.abilityPopupFinalColor = 0xFFFFD700.toInt()
            }
            Page.WISP -> {
                draft.wispPopupCountdownText = stripFormatting(draft.wispPopupCountdownText)
                draft.wispPopupFinalText = stripFormatting(draft.wispPopupFinalText)
                draft.wispPopupCountdownColor = 0xFF88DCFF.toInt()
                draft.wispPopupFinalColor = 0xFF55FFFF.toInt()
            }
            Page.LITTLEFOOT -> {
                draft.littlefootPopupText = stripFormatting(draft.littlefootPopupText)
                draft.littlefootPopupColor = 0xFFFFFFFF.toInt()
            }
        }
    }

    /**
     * Delegates to the current page's binding, which resets all of its fields.
     */
    private fun resetCurrentDuration() {
        durationBinding().resetAll()
    }

    /**
     * `getValue` always finds an entry because `durationBindings` holds every `PopupDurationId`.
     */
    private fun durationBinding(): PopupDurationBinding = durationBindings.getValue(durationId())

    private fun durationId(): PopupDurationId = when (currentPage()) {
        Page.SHAFT_SPAWN -> PopupDurationId.SHAFT_SPAWN
        Page.CORPSE -> PopupDurationId.CORPSE
        Page.GRIEFER -> PopupDurationId.GRIEFER
        Page.LAST_LOBBY -> PopupDurationId.LAST_LOBBY
        Page.CAMPFIRE -> PopupDurationId.CAMPFIRE
        Page.PICKAXE_ABILITY -> PopupDurationId.PICKAXE_ABILITY
        Page.WISP -> PopupDurationId.WISP
        Page.LITTLEFOOT -> PopupDurationId.LITTLEFOOT
    }

    private fun variantLabel(): String {
        return if (hasVariants(currentPage())) {
            if (countdownVariant) " Countdown" else " Final"
        } else {
            ""
        }
    }

    private fun buildInstructionLine(): String {
        val variantLine = if (hasVariants(currentPage())) " | W variant" else ""
        return "Drag to move | Scroll to resize | T text | C color | E reset$variantLine | ESC return"
    }

    /**
     * Removes each section sign together with the character after it; for example, "§aHi" becomes
     * "Hi". A lone trailing section sign is kept because the pattern needs a following character.
     */
    private fun stripFormatting(text: String): String = text.replace(Regex("""§."""), "")

    /**
     * Only these three pages have the countdown and final variants that W switches between.
     */
    private fun hasVariants(page: Page): Boolean {
        return page == Page.CAMPFIRE || page == Page.PICKAXE_ABILITY || page == Page.WISP
    }

    /**
     * A half-open test: the left and top edges are inside, while `left + width` and `top + height`
     * are outside.
     */
    private fun contains(box: PopupBounds, x: Int, y: Int): Boolean {
        return x >= box.left && x < box.left + box.width && y >= box.top && y < box.top + box.height
    }
}
