/*
 * Draws an editable preview of a run summary from a fixed sample run, and lets the user reorder,
 * hide and re-add its lines with the mouse. The order comes from getOrder on every pass, and
 * changes leave only through the callbacks, so the component never keeps an order of its own.
 * rebuildStaticRects runs renderPreview with a null context to fill the hit rects, and render
 * repeats the same pass while drawing. Press, drag and release update draggingToken and the
 * pointer fields, which the next pass turns into a placeholder slot and a floating copy. The
 * companion derives the same heights from an order list alone, so a card height can be known
 * before layout.
 */
package dev.jmu.gui2.components

import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.baseSummaryModuleId
import dev.jmu.config.model.normalizedJasperSummaryOrder
import dev.jmu.data.JasperRun
import dev.jmu.data.ShaftPbType
import dev.jmu.feature.jasperpb.JasperPbSupport
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives

import net.minecraft.class_332

/**
 * onMove receives the dragged token and the token it should precede, or null to place it last;
 * onToggle receives a token and whether it should become visible.
 */
class JasperSummaryPreviewEditorComponent(
    private val font: net.minecraft.class_327,
    private val getOrder: () -> List<String>,
    private val onMove: (String, String?) -> Unit,
    private val onToggle: (String, Boolean) -> Unit,
    private val onAddOffset: () -> Unit,
    private val onAddBuffs: () -> Unit,
    private val onReset: () -> Unit
) : UiComponent() {
    /**
     * Vertical anchors from computeFooterLayout: the preview panel on top, the instruction text
     * below it, then the row of chips and buttons.
     */
    private data class FooterLayout(
        val previewBox: Rect,
        val instructionY: Int,
        val controlsY: Int
    )

    /**
     * token is the full order entry and can differ from the base id; component is null only for
     * offset spacers; inline modules share rows, the rest take a full row.
     */
    private data class SummaryModule(
        val token: String,
        val title: String,
        val component: net.minecraft.class_2561?,
        val inline: Boolean
    )

    /**
     * A chip for a hidden module whose action re-enables it through a callback.
     */
    private data class DisabledItem(
        val id: String,
        val title: String,
        val action: () -> Unit
    )

    /**
     * Fixed sample data so the preview text never depends on a live run; orderedModules reads it
     * by property name.
     */
    private val sampleRun = JasperRun(
        0L,
        ShaftPbType.JASPER.key,
        392,
        3,
        true,
        "Better Together",
        true,
        "Mining Speed",
        "Mining Fortune",
        1,
        true,
        67L,
        59L,
        false,
        384_000L,
        4.9,
        87.3f
    )

    /**
     * Reassigned on every render and rebuild; mouseReleased tests the drop point against the value
     * from the most recent pass.
     */
    private var previewBox = Rect(0, 0, 0, 0)
    /**
     * Keyed by token in drawing order, cleared and refilled on each preview pass; neither the
     * placeholder nor the dragged module gets an entry while a drag is active.
     */
    private val moduleRects = linkedMapOf<String, Rect>()
    private val disabledRects = linkedMapOf<String, Rect>()
    private var offsetRect = Rect(0, 0, 0, 0)
    private var resetRect = Rect(0, 0, 0, 0)
    /**
     * Set by a left press on a module and cleared by the left release; while set, each preview
     * pass draws a placeholder and a floating copy.
     */
    private var draggingToken: String? = null
    /**
     * Last pointer position of the drag, used for the insertion index and for the floating copy's
     * position.
     */
    private var dragPointerX = 0.0
    private var dragPointerY = 0.0

    /**
     * Claims all the space it is offered; the real height comes from preferredCardHeight.
     */
    override fun measure(availW: Int, availH: Int): Size = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        // Hit rects have to exist before the first click, which may arrive before any render.
        rebuildStaticRects()
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // The footer layout is recomputed every frame because the order, and with it the preview
        // height and chip rows, can change between frames.
        val layout = computeFooterLayout()
        previewBox = layout.previewBox
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            previewBox.x,
            previewBox.y,
            previewBox.w,
            previewBox.h,
            radius = 14f,
            fillTopArgb = 0x7A0D1422,
            fillBottomArgb = 0x68090F19,
            borderArgb = 0x8A35537E.toInt(),
            borderPx = 1f,
            feather = 0.7f
        )

        // Drawing the preview also refills moduleRects, so the hit rects match what is on screen.
        renderPreview(ctx)
        Gui2Text.draw(
            ctx,
            font,
            "Drag summary modules inside to reorder. Release outside to hide them.",
            bounds.x + 2,
            layout.instructionY,
            0xFF64748B.toInt()
        )
        // Chips and buttons both sit at controlsY; chips flow from the left and stop short of the
        // buttons, which are right-aligned.
        renderDisabledItems(ctx, layout.controlsY)
        renderActionButtons(ctx, layout.controlsY)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        // Rebuilding first makes hit tests use the current bounds and order, not those of the last
        // frame.
        rebuildStaticRects()
        // Chips win over buttons and buttons over modules; the first matching rect in this order
        // handles the click.
        disabledRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) }?.let { (id, _) ->
            disabledItems().firstOrNull { it.id == id }?.action?.invoke()
            return true
        }
        if (offsetRect.contains(mouseX, mouseY)) {
            onAddOffset()
            return true
        }
        if (resetRect.contains(mouseX, mouseY)) {
            onReset()
            return true
        }
        // A press on a module only starts a drag; nothing is moved until release.
        moduleRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) }?.let { (token, _) ->
            draggingToken = token
            dragPointerX = mouseX
            dragPointerY = mouseY
            return true
        }
        return false
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        // Only updates the pointer, and the next render shows the new placeholder position.
        if (button != 0 || draggingToken == null) return false
        dragPointerX = mouseX
        dragPointerY = mouseY
        return true
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // The token check comes before the button check, so a release of another button leaves the
        // drag active.
        val token = draggingToken ?: return false
        if (button != 0) return false
        // The dragged module is removed first, so the insertion index counts only the remaining
        // modules.
        val ordered = orderedModules()
        val withoutDragged = ordered.filter { it.token != token }
        dragPointerX = mouseX
        dragPointerY = mouseY
        // Dropping inside the panel reorders; dropping anywhere else hides the module.
        if (previewBox.contains(mouseX, mouseY)) {
            val targetIndex = computeInsertIndex(withoutDragged, mouseX, mouseY)
            // An index equal to the list size finds no module, so beforeId is null and the module
            // goes to the end.
            val beforeId = withoutDragged.getOrNull(targetIndex)?.token
            onMove(token, beforeId)
        } else {
            onToggle(token, false)
        }
        draggingToken = null
        return true
    }

    /**
     * Resets every hit rect and then rebuilds them in the same order render uses, without drawing.
     */
    private fun rebuildStaticRects() {
        val layout = computeFooterLayout()
        previewBox = layout.previewBox
        moduleRects.clear()
        disabledRects.clear()
        offsetRect = Rect(0, 0, 0, 0)
        resetRect = Rect(0, 0, 0, 0)
        // A null context only lays out the module hit rects without drawing.
        renderPreview(null)
        buildDisabledRects(layout.controlsY)
        buildActionButtonRects(layout.controlsY)
    }

    /**
     * Lays out the preview as chat-like lines and, when ctx is non-null, also draws them; the null
     * pass exists only to fill moduleRects.
     */
    private fun renderPreview(ctx: class_332?) {
        val shaft = ShaftPbType.JASPER
        val inset = previewBox.inset(12)
        val startX = inset.x
        var y = inset.y
        val line = "========================================"
        ctx?.apply {
            method_51439(font, net.minecraft.class_2561.method_43470(line).method_27695(shaft.chatColor, net.minecraft.class_124.field_1067), startX, y, 0xFFE2E8F0.toInt(), true)
        }
        // Each advance of y here matches a term in summaryPreviewHeight, so the estimate and the
        // drawing stay in step.
        y += font.field_2000 + 1
        ctx?.method_51439(
            font,
            net.minecraft.class_2561.method_43470("       ${shaft.summaryTitle}")
                .method_27695(shaft.chatColor, net.minecraft.class_124.field_1067),
            startX,
            y,
            0xFFE2E8F0.toInt(),
            true
        )
        y += font.field_2000 + 3
        // Leaves one empty line between the title and the first module.
        y += font.field_2000 + 1

        val orderedModules = orderedModules()
        val dragToken = draggingToken
        val withoutDragged = orderedModules.filterNot { it.token == dragToken }
        val draggingInside = dragToken != null && previewBox.contains(dragPointerX, dragPointerY)
        // Computed before moduleRects is cleared below, so the index comes from the rects of the
        // previous pass.
        val placeholderIndex = if (draggingInside) computeInsertIndex(withoutDragged, dragPointerX, dragPointerY) else -1
        val draggedModule = orderedModules.find { it.token == dragToken }

        moduleRects.clear()
        var x = startX
        var inlineActive = false
        // With modules A, B, C and A dragged to placeholderIndex 1, withoutDragged is B, C and the
        // display list is B, placeholder, C; index 2 appends the placeholder after C.
        val displayModules = buildList {
            withoutDragged.forEachIndexed { index, module ->
                if (draggingInside && index == placeholderIndex && draggedModule != null) {
                    add(draggedModule.copy(token = "__placeholder__"))
                }
                add(module)
            }
            if (draggingInside && placeholderIndex == withoutDragged.size && draggedModule != null) {
                add(draggedModule.copy(token = "__placeholder__"))
            }
        }

        // Ends the current inline row, if one is open, and moves y down one row.
        fun flushInlineRow() {
            if (!inlineActive) return
            y += font.field_2000 + 4
            x = startX
            inlineActive = false
        }

        // Lays out one inline module at x, wrapping first when it would overflow the inset's right
        // edge.
        fun drawModule(module: SummaryModule, placeholder: Boolean) {
            val isDragged = draggingToken == module.token
            val beingDeleted = isDragged && !previewBox.contains(dragPointerX, dragPointerY)
            val baseText = if (isOffset(module)) "..." else module.component?.string.orEmpty()
            val width = moduleWidth(module)
            // A module that starts a row is never wrapped, so one wider than the inset overflows
            // it and does not loop.
            if (x > startX && x + width > inset.right()) {
                flushInlineRow()
            }
            val moduleRect = Rect(x, y, width, font.field_2000 + 2)
            // The placeholder gets space and a border but no hit rect and no text, so it can't be
            // clicked and shows as an empty slot.
            if (!placeholder) {
                moduleRects[module.token] = moduleRect
            }
            if (ctx != null) {
                val highlight = when {
                    placeholder -> 0x55FFFFFF
                    beingDeleted -> 0xCCFF7A7A.toInt()
                    isDragged -> 0xCC9ED4FF.toInt()
                    isOffset(module) -> 0x55C7D2E8
                    else -> 0
                }
                if (highlight != 0) {
                    RenderPrimitives.roundedRectBorder(ctx, moduleRect.x - 4f, moduleRect.y - 2f, moduleRect.w + 8f, moduleRect.h + 4f, 6f, 1f, highlight)
                }
                if (!placeholder) {
                    val text = module.component ?: net.minecraft.class_2561.method_43470(baseText)
                    ctx.method_51439(font, text, moduleRect.x, moduleRect.y, if (beingDeleted) 0xFFFFB0B0.toInt() else moduleColor(module), true)
                }
            }
            x += width
            inlineActive = true
        }

        // Offset modules always take the inline path, even though the full-row branch checks
        // inline first.
        displayModules.forEach { module ->
            val placeholder = module.token == "__placeholder__"
            // A full-row module closes any open inline row, draws at the left edge and then moves
            // y down a whole row.
            if (!module.inline && !isOffset(module)) {
                flushInlineRow()
                val moduleRect = Rect(startX, y, moduleWidth(module), font.field_2000 + 2)
                if (!placeholder) moduleRects[module.token] = moduleRect
                if (ctx != null) {
                    val isDragged = draggingToken == module.token
                    val beingDeleted = isDragged && !previewBox.contains(dragPointerX, dragPointerY)
                    val highlight = when {
                        placeholder -> 0x55FFFFFF
                        beingDeleted -> 0xCCFF7A7A.toInt()
                        isDragged -> 0xCC9ED4FF.toInt()
                        else -> 0
                    }
                    if (highlight != 0) {
                        RenderPrimitives.roundedRectBorder(ctx, moduleRect.x - 4f, moduleRect.y - 2f, moduleRect.w + 8f, moduleRect.h + 4f, 6f, 1f, highlight)
                    }
                    if (!placeholder) {
                        ctx.method_51439(font, module.component ?: net.minecraft.class_2561.method_43470(""), moduleRect.x, moduleRect.y, moduleColor(module), true)
                    }
                }
                // The same row step as flushInlineRow, so full-row and inline rows take equal
                // height.
                y += font.field_2000 + 4
                x = startX
            } else {
                drawModule(module, placeholder)
            }
        }
        // Closes a trailing inline row so the closing line sits below it.
        flushInlineRow()

        ctx?.apply {
            method_51439(font, net.minecraft.class_2561.method_43470(line).method_27695(shaft.chatColor, net.minecraft.class_124.field_1067), startX, y + 2, 0xFFE2E8F0.toInt(), true)
        }

        // The floating copy is drawn last so it lies on top of the panel; its border is blue
        // inside the panel and red outside, where a release hides the module.
        if (draggingToken != null) {
            val draggedModuleId = draggingToken ?: return
            val dragged = orderedModules.find { it.token == draggedModuleId } ?: return
            val baseText = if (isOffset(dragged)) "..." else dragged.component?.string.orEmpty()
            val width = moduleWidth(dragged)
            // The copy starts at the pointer and is centered on it vertically.
            val moduleRect = Rect(dragPointerX.toInt(), dragPointerY.toInt() - font.field_2000 / 2, width, font.field_2000 + 2)
            if (ctx != null) {
                RenderPrimitives.roundedRectBorder(
                    ctx,
                    moduleRect.x - 4f,
                    moduleRect.y - 2f,
                    moduleRect.w + 8f,
                    moduleRect.h + 4f,
                    6f,
                    1f,
                    if (previewBox.contains(dragPointerX, dragPointerY)) 0xCC9ED4FF.toInt() else 0xCCFF7A7A.toInt()
                )
                ctx.method_51439(font, dragged.component ?: net.minecraft.class_2561.method_43470(baseText), moduleRect.x, moduleRect.y, moduleColor(dragged), true)
            }
        }
    }

    /**
     * Builds display modules from getOrder, formatting sample values into styled text for each
     * base id.
     */
    private fun orderedModules(): List<SummaryModule> {
        val pbValue = sampleRun.finesCount
        val profitValue = sampleRun.estimatedProfit
        val profitRate = JasperPbSupport.profitRate(sampleRun, false).toLong()
        // Fines, rank, time and efficiency are inline and share rows; the others take a row each.
        val base = mapOf(
            "fines" to SummaryModule("fines", "Fines", net.minecraft.class_2561.method_43470("Fines: ").method_27692(net.minecraft.class_124.field_1075).method_10852(net.minecraft.class_2561.method_43470(String.format("%.1f", pbValue)).method_27692(net.minecraft.class_124.field_1068)), true),
            "rank" to SummaryModule("rank", "Rank", net.minecraft.class_2561.method_43470("Rank: ").method_27692(net.minecraft.class_124.field_1075).method_10852(net.minecraft.class_2561.method_43470("#1").method_27692(net.minecraft.class_124.field_1054)), true),
            "money" to SummaryModule("money", "Money", net.minecraft.class_2561.method_43470("Money: ").method_27692(net.minecraft.class_124.field_1060).method_10852(net.minecraft.class_2561.method_43470(JasperPbSupport.formatMoney(profitValue)).method_27692(net.minecraft.class_124.field_1065)).method_10852(net.minecraft.class_2561.method_43470(" (${JasperPbSupport.formatMoney(profitRate)}/hr)").method_27692(net.minecraft.class_124.field_1054)), false),
            "time" to SummaryModule("time", "Time", net.minecraft.class_2561.method_43470("Time: ").method_27692(net.minecraft.class_124.field_1054).method_10852(net.minecraft.class_2561.method_43470("${sampleRun.durationSeconds}s").method_27692(net.minecraft.class_124.field_1068)), true),
            "efficiency" to SummaryModule("efficiency", "Efficiency", net.minecraft.class_2561.method_43470("Eff: ").method_27692(net.minecraft.class_124.field_1077).method_10852(net.minecraft.class_2561.method_43470(JasperPbSupport.formatEfficiency(sampleRun.efficiencyPercent ?: 0f)).method_54663(0x35D475)), true),
            "corpses" to SummaryModule("corpses", "Corpses", net.minecraft.class_2561.method_43470("Corpses: ").method_27692(net.minecraft.class_124.field_1078).method_10852(net.minecraft.class_2561.method_43470("${sampleRun.lapisCorpses}").method_27692(net.minecraft.class_124.field_1068)), false),
            "campfires" to SummaryModule("campfires", "Campfires Used", net.minecraft.class_2561.method_43470("Campfires Used: ").method_27692(net.minecraft.class_124.field_1065).method_10852(net.minecraft.class_2561.method_43470("${sampleRun.campfiresUsed}").method_27692(net.minecraft.class_124.field_1068)), false),
            "front_loaded" to SummaryModule("front_loaded", "Front Loaded", net.minecraft.class_2561.method_43470("Front Loaded").method_27692(net.minecraft.class_124.field_1060), false),
            "mayhem" to SummaryModule("mayhem", "Mayhem", net.minecraft.class_2561.method_43470("Mayhem (${sampleRun.mayhemPerk ?: "Active"})").method_27692(net.minecraft.class_124.field_1061), false),
            "skymall" to SummaryModule("skymall", "SkyMall", net.minecraft.class_2561.method_43470("SkyMall (${sampleRun.skymallPerk ?: "Active"})").method_27692(net.minecraft.class_124.field_1075), false),
            "event" to SummaryModule("event", "Event", net.minecraft.class_2561.method_43470(sampleRun.mineshaftEvent ?: "Better Together").method_27692(net.minecraft.class_124.field_1054), false)
        )
        // Unknown base ids are dropped; each module is copied with its full token, so several
        // tokens with the same base id stay separate in moduleRects.
        return getOrder().mapNotNull { token ->
            val baseId = baseSummaryModuleId(token)
            if (baseId == "offset") {
                SummaryModule(token, "Offset", null, true)
            } else {
                base[baseId]?.copy(token = token)
            }
        }
    }

    /**
     * Returns the index of the first module before which the pointer lies: above that module's row
     * center, or on about the same row and left of its horizontal midpoint.
     */
    private fun computeInsertIndex(modules: List<SummaryModule>, pointerX: Double, pointerY: Double): Int {
        modules.forEachIndexed { index, module ->
            val rect = moduleRects[module.token] ?: return@forEachIndexed
            val rowCenterY = rect.y + rect.h / 2.0
            // For a rect at y 40, height 11, the center is 45.5; a pointer at y 30 returns this
            // index, and one at y 47 does so only if it is left of the rect's middle.
            if (pointerY < rowCenterY || (kotlin.math.abs(pointerY - rowCenterY) < font.field_2000 && pointerX < rect.x + rect.w / 2.0)) {
                return index
            }
        }
        // A pointer past every rect, or a list with no rects, means append at the end.
        return modules.size
    }

    private fun isOffset(module: SummaryModule): Boolean = baseSummaryModuleId(module.token) == "offset"

    /**
     * Offsets take at least the width of the ellipsis drawn for them; other modules take at least
     * 1 pixel even when the text is empty.
     */
    private fun moduleWidth(module: SummaryModule): Int {
        return if (isOffset(module)) {
            Gui2Text.width(font, "      ").coerceAtLeast(Gui2Text.width(font, "..."))
        } else {
            font.method_27525(module.component ?: net.minecraft.class_2561.method_43470("")).coerceAtLeast(1)
        }
    }

    private fun moduleColor(module: SummaryModule): Int = if (isOffset(module)) 0xFF94A3B8.toInt() else 0xFFE2E8F0.toInt()

    /**
     * Rebuilds the chip rects before drawing, so drawing and clicking use the same positions.
     */
    private fun renderDisabledItems(ctx: class_332, startY: Int) {
        buildDisabledRects(startY)
        disabledItems().forEach { item ->
            val rect = disabledRects[item.id] ?: return@forEach
            RenderPrimitives.drawRoundedPanel(
                ctx,
                rect.x,
                rect.y,
                rect.w,
                rect.h,
                radius = 6f,
                fillArgb = 0x1EFFFFFF,
                borderArgb = 0x44FFFFFF,
                borderPx = 0.75f,
                feather = 0.5f
            )
            Gui2Text.draw(ctx, font, "+ ${item.title}", rect.x + 8, rect.y + 3, 0xFF94A3B8.toInt())
        }
    }

    /**
     * Chips flow left to right from bounds.x + 2 and wrap to a new line when the next chip would
     * pass maxRight.
     */
    private fun buildDisabledRects(startY: Int) {
        disabledRects.clear()
        var x = bounds.x + 2
        var y = startY
        val actionWidth = actionButtonsWidth()
        // Keeps chips clear of the right-aligned buttons, with an 8 pixel gap.
        val maxRight = bounds.right() - actionWidth - 8
        disabledItems().forEach { item ->
            val label = "+ ${item.title}"
            val width = Gui2Text.width(font, label) + 16
            // The first chip on a line is never wrapped, even if it is too wide.
            if (x + width > maxRight && x > bounds.x + 2) {
                x = bounds.x + 2
                y += font.field_2000 + 8
            }
            disabledRects[item.id] = Rect(x, y, width, font.field_2000 + 6)
            x += width + 6
        }
    }

    /**
     * Lists a chip for every hidden base module; offsets never appear here, as they are added with
     * the offset button.
     */
    private fun disabledItems(): List<DisabledItem> {
        val active = getOrder().map(::baseSummaryModuleId).toSet()
        // With no buff module active, the four buff lines collapse into one Buffs chip handled by
        // onAddBuffs; once any is active, each hidden one gets its own chip.
        val hasAnyBuff = JasperSummaryLineKeys.BUFF_MODULES.any { it in active }
        return buildList {
            if ("fines" !in active) add(DisabledItem("fines", "Fines") { onToggle("fines", true) })
            if ("rank" !in active) add(DisabledItem("rank", "Rank") { onToggle("rank", true) })
            if ("money" !in active) add(DisabledItem("money", "Money") { onToggle("money", true) })
            if ("time" !in active) add(DisabledItem("time", "Time") { onToggle("time", true) })
            if ("efficiency" !in active) add(DisabledItem("efficiency", "Efficiency") { onToggle("efficiency", true) })
            if ("corpses" !in active) add(DisabledItem("corpses", "Corpses") { onToggle("corpses", true) })
            if ("campfires" !in active) add(DisabledItem("campfires", "Campfires") { onToggle("campfires", true) })
            if (!hasAnyBuff) {
                add(DisabledItem("buffs", "Buffs") { onAddBuffs() })
            } else {
                if ("front_loaded" !in active) add(DisabledItem("front_loaded", "Front Loaded") { onToggle("front_loaded", true) })
                if ("mayhem" !in active) add(DisabledItem("mayhem", "Mayhem") { onToggle("mayhem", true) })
                if ("skymall" !in active) add(DisabledItem("skymall", "SkyMall") { onToggle("skymall", true) })
                if ("event" !in active) add(DisabledItem("event", "Event") { onToggle("event", true) })
            }
        }
    }

    /**
     * Rebuilds the button rects before drawing them, so clicks hit exactly what is drawn.
     */
    private fun renderActionButtons(ctx: class_332, startY: Int) {
        buildActionButtonRects(startY)
        renderActionButton(ctx, offsetRect, "+ Offset")
        renderActionButton(ctx, resetRect, "Reset", danger = true)
    }

    private fun renderActionButton(ctx: class_332, rect: Rect, label: String, danger: Boolean = false) {
        RenderPrimitives.drawRoundedPanel(
            ctx,
            rect.x,
            rect.y,
            rect.w,
            rect.h,
            radius = 6f,
            fillArgb = if (danger) 0x33FF5A5A else 0x1EFFFFFF,
            borderArgb = if (danger) 0x99FF6B6B.toInt() else 0x44FFFFFF,
            borderPx = 0.75f,
            feather = 0.5f
        )
        Gui2Text.draw(ctx, font, label, rect.x + 9, rect.y + 3, if (danger) 0xFFFFA0A0.toInt() else 0xFF94A3B8.toInt())
    }

    /**
     * The total must match buildActionButtonRects: two labels padded by 18 each, plus the 8 pixel
     * gap between them.
     */
    private fun actionButtonsWidth(): Int {
        val resetWidth = Gui2Text.width(font, "Reset") + 18
        val offsetWidth = Gui2Text.width(font, "+ Offset") + 18
        return resetWidth + offsetWidth + 8
    }

    /**
     * Reset is right-aligned to the bounds, and offset sits 8 pixels to its left.
     */
    private fun buildActionButtonRects(startY: Int) {
        val resetLabel = "Reset"
        val offsetLabel = "+ Offset"
        val resetWidth = Gui2Text.width(font, resetLabel) + 18
        val offsetWidth = Gui2Text.width(font, offsetLabel) + 18
        resetRect = Rect(bounds.right() - resetWidth, startY, resetWidth, font.field_2000 + 6)
        offsetRect = Rect(resetRect.x - 8 - offsetWidth, startY, offsetWidth, font.field_2000 + 6)
    }

    /**
     * Sizes the preview to its estimated rows, then places the instruction line and controls below
     * it.
     */
    private fun computeFooterLayout(): FooterLayout {
        val disabledRows = disabledRows()
        val actionHeight = font.field_2000 + 6
        // With field_2000 = 9 and two chip rows: actionHeight is 15, controlButtonHeight is 2 * 15
        // + 8 = 38 and controlsHeight is 6 + 9 + 10 + 38 + 4 = 67.
        val controlButtonHeight = (disabledRows * actionHeight + (disabledRows - 1).coerceAtLeast(0) * 8).coerceAtLeast(actionHeight)
        val controlsHeight = 6 + font.field_2000 + 10 + controlButtonHeight + 4
        // The preview is capped so the controls fit below it, but never shrinks under 72 pixels,
        // even if that pushes the controls out of bounds.
        val previewHeight = summaryPreviewHeight(font, estimatedSummaryRows(font, (bounds.w - 24).coerceAtLeast(1), getOrder()))
            .coerceAtMost((bounds.h - controlsHeight).coerceAtLeast(72))
        val previewBox = Rect(bounds.x, bounds.y, bounds.w, previewHeight)
        val instructionY = previewBox.bottom() + 6
        val controlsY = previewBox.bottom() + font.field_2000 + 10
        return FooterLayout(previewBox = previewBox, instructionY = instructionY, controlsY = controlsY)
    }

    /**
     * Counts chip lines with the same wrap rule as buildDisabledRects, without building rects; an
     * empty list still counts as one line.
     */
    private fun disabledRows(): Int {
        val actionWidth = actionButtonsWidth()
        val maxRight = bounds.right() - actionWidth - 8
        var rows = 1
        var x = bounds.x + 2
        disabledItems().forEach { item ->
            val width = Gui2Text.width(font, "+ ${item.title}") + 16
            if (x + width > maxRight && x > bounds.x + 2) {
                rows++
                x = bounds.x + 2
            }
            x += width + 6
        }
        return rows.coerceAtLeast(1)
    }

    companion object {
        /**
         * Estimates the full card height from width and order alone, before any component exists;
         * the 18 and 24 margins match the card's padding and the preview's 12 pixel inset on each
         * side.
         */
        fun preferredCardHeight(font: net.minecraft.class_327, availW: Int, order: List<String>): Int {
            val renderW = (availW - 18).coerceAtLeast(1)
            val previewInsetW = (renderW - 24).coerceAtLeast(1)
            val summaryRows = estimatedSummaryRows(font, previewInsetW, order)
            val previewHeight = summaryPreviewHeight(font, summaryRows)
            val previewEditorH = run {
                val disabledRows = estimatedDisabledRows(font, renderW, order)
                val actionHeight = font.field_2000 + 6
                val controlButtonHeight = (disabledRows * actionHeight + (disabledRows - 1).coerceAtLeast(0) * 8).coerceAtLeast(actionHeight)
                val controlsHeight = 6 + font.field_2000 + 10 + controlButtonHeight + 4
                previewHeight + controlsHeight
            }
            val previewSlotH = previewEditorH
            // A fixed block of two text lines plus padding that this component does not draw,
            // added on top of the editor height.
            val blockH = 9 + font.field_2000 * 2 + 8
            return previewSlotH + blockH + 9
        }

        /**
         * The three header terms match the y advances in renderPreview; each module row adds
         * field_2000 + 4; the closing line and 30 pixels of padding finish the total, with at
         * least one row.
         */
        private fun summaryPreviewHeight(font: net.minecraft.class_327, rows: Int): Int =
            (font.field_2000 + 1) +
                (font.field_2000 + 3) +
                (font.field_2000 + 1) +
                rows.coerceAtLeast(1) * (font.field_2000 + 4) +
                font.field_2000 +
                30

        /**
         * Simulates the row flow of renderPreview, using widths of sample strings in place of the
         * styled text.
         */
        private fun estimatedSummaryRows(font: net.minecraft.class_327, width: Int, order: List<String>): Int {
            val moduleWidths = mapOf(
                "fines" to font.method_1727("Fines: 4.9"),
                "rank" to font.method_1727("Rank: #1"),
                "money" to font.method_1727("Money: 384k (20.6M/hr)"),
                "time" to font.method_1727("Time: 67s"),
                "efficiency" to font.method_1727("Eff: 87.3%"),
                "corpses" to font.method_1727("Corpses: 3"),
                "campfires" to font.method_1727("Campfires Used: 1"),
                "front_loaded" to font.method_1727("Front Loaded"),
                "mayhem" to font.method_1727("Mayhem (Mining Fortune)"),
                "skymall" to font.method_1727("SkyMall (Mining Speed)"),
                "event" to font.method_1727("Better Together"),
                "offset" to Gui2Text.width(font, "      ")
            )
            var rows = 0
            var x = 0
            var inlineActive = false
            fun flushInlineRow() {
                if (!inlineActive) return
                rows++
                x = 0
                inlineActive = false
            }
            // Unlike orderedModules, this reads the normalized order.
            normalizedJasperSummaryOrder(order).forEach { token ->
                val baseId = baseSummaryModuleId(token)
                // An unknown base id is given width 1 and, since it is not inline, counts as a
                // full row of its own.
                val moduleWidth = moduleWidths[baseId] ?: 1
                // These inline rules match the inline flags set in orderedModules, with offsets
                // always inline.
                val inline = baseId == "offset" || baseInlineModule(baseId)
                if (!inline) {
                    flushInlineRow()
                    rows++
                } else {
                    // As in drawModule, a module that starts a row never wraps; with width 100,
                    // widths 40, 40 and 30 make one row of two and one row holding the third.
                    if (x > 0 && x + moduleWidth > width) {
                        flushInlineRow()
                    }
                    x += moduleWidth
                    inlineActive = true
                }
            }
            flushInlineRow()
            // An empty order still reserves one row, matching summaryPreviewHeight.
            return rows.coerceAtLeast(1)
        }

        private fun baseInlineModule(baseId: String): Boolean =
            baseId == "fines" || baseId == "rank" || baseId == "time" || baseId == "efficiency"

        /**
         * Repeats the chip list of disabledItems and the wrap of disabledRows, measured from 0 up
         * to the given width instead of from the component's bounds.
         */
        private fun estimatedDisabledRows(font: net.minecraft.class_327, width: Int, order: List<String>): Int {
            val active = order.map(::baseSummaryModuleId).toSet()
            val hasAnyBuff = JasperSummaryLineKeys.BUFF_MODULES.any { it in active }
            val titles = buildList {
                if ("fines" !in active) add("Fines")
                if ("rank" !in active) add("Rank")
                if ("money" !in active) add("Money")
                if ("time" !in active) add("Time")
                if ("efficiency" !in active) add("Efficiency")
                if ("corpses" !in active) add("Corpses")
                if ("campfires" !in active) add("Campfires")
                if (!hasAnyBuff) {
                    add("Buffs")
                } else {
                    if ("front_loaded" !in active) add("Front Loaded")
                    if ("mayhem" !in active) add("Mayhem")
                    if ("skymall" !in active) add("SkyMall")
                    if ("event" !in active) add("Event")
                }
            }
            // With no hidden modules the controls still take one row, the height of the buttons.
            if (titles.isEmpty()) return 1
            val resetWidth = Gui2Text.width(font, "Reset") + 18
            val offsetWidth = Gui2Text.width(font, "+ Offset") + 18
            // The same space reserved for the buttons as actionButtonsWidth, including the 8 pixel
            // gap, so the estimate wraps where the live layout does.
            val maxRight = width - resetWidth - offsetWidth - 8
            var rows = 1
            var x = 2
            titles.forEach { title ->
                val chipWidth = Gui2Text.width(font, "+ $title") + 16
                if (x + chipWidth > maxRight && x > 2) {
                    rows++
                    x = 2
                }
                x += chipWidth + 6
            }
            return rows.coerceAtLeast(1)
        }
    }
}
