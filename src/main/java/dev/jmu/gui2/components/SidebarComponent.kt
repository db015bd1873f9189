/*
 * Draws a fixed-width vertical tab list and turns left clicks into tab selections. layout gives
 * each tab one row rectangle, and itemRects keeps them in the same order as tabs(). tick eases a
 * hover value and a selection value for each tab, and render draws the panel and then each tab
 * from those eased values. mouseClicked finds the tab under the cursor by its row. tabs() is read
 * again on every call, so layout must run after the tab list changes. Until it does, tabs past the
 * end of itemRects are not drawn and cannot be hovered or clicked.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_332

class SidebarComponent(
    private val font: class_327,
    private val tabs: () -> List<TabId>,
    private val selectedTab: () -> TabId,
    private val onTabSelected: (TabId) -> Unit,
) : UiComponent() {
    /**
     * Row rectangles in tabs() order, rebuilt on every layout; tick, render and mouseClicked find
     * a tab's row by its index here.
     */
    private val itemRects = mutableListOf<Rect>()
    private val hoverByTab = mutableMapOf<TabId, Float>()
    private val selectedByTab = mutableMapOf<TabId, Float>()

    /**
     * The width is always 184, whatever is offered, and the component takes the whole available
     * height.
     */
    override fun measure(availW: Int, availH: Int): Size = Size(184, availH)

    override fun layout(parentBounds: Rect) {
        this.bounds = parentBounds
        itemRects.clear()

        val itemH = 36
        val gap = 2
        // Rows start 16 px below the top and advance by 38 px (36 high plus a 2 px gap); with
        // bounds.y = 0 they sit at y = 16, 54 and 92. Each row is inset 8 px on both sides.
        var y = bounds.y + 16

        tabs().forEach { _ ->
            itemRects.add(Rect(bounds.x + 8, y, bounds.w - 16, itemH))
            y += itemH + gap
        }
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        tabs().forEachIndexed { index, tab ->
            val rect = itemRects.getOrNull(index)
            val hovered = rect?.contains(mouseX, mouseY) ?: false
            val selected = selectedTab() == tab

            // A tab seen for the first time starts from 0, so its highlight fades in rather than
            // appearing at once.
            hoverByTab[tab] = animate(hoverByTab[tab] ?: 0f, if (hovered) 1f else 0f)
            selectedByTab[tab] = animate(selectedByTab[tab] ?: 0f, if (selected) 1f else 0f)
        }
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            bounds.x,
            bounds.y,
            bounds.w,
            bounds.h,
            radius = 16f,
            fillTopArgb = -1593307112,
            fillBottomArgb = -1912141038,
            borderArgb = 1513179487,
            borderPx = 1f,
            feather = 0.7f,
        )

        tabs().forEachIndexed { index, tab ->
            val rect = itemRects.getOrNull(index) ?: return@forEachIndexed
            val hover = hoverByTab[tab] ?: 0f
            val selected = selectedByTab[tab] ?: 0f
            drawTab(ctx, tab, rect, hover, selected)
        }
    }

    private fun drawTab(ctx: class_332, tab: TabId, rect: Rect, hover: Float, selected: Float) {
        // Selection outweighs hover. With both at 1 the sum is 1.2, which is clamped to 1.
        val emphasis = (selected * 0.9f + hover * 0.3f).coerceIn(0f, 1f)
        // Any selection value above 0.01 switches to the selected palette. A newly chosen tab
        // therefore changes colour at once, while a deselected one keeps the selected look until
        // its value drops to 0.01. An unselected tab's gradient factor runs from 0.22 to 0.44 as
        // hover goes from 0 to 1.
        val gradientT = if (selected > 0.01f) emphasis else 0.22f + hover * 0.22f
        val gradTop = if (selected > 0.01f) -936754068 else Gui2RenderProc.mix(0, 739647536, gradientT)
        val gradBottom = if (selected > 0.01f) -1289866673 else Gui2RenderProc.mix(0, 538122791, gradientT)
        val border = if (selected > 0.01f) Gui2RenderProc.mix(943937394, -1203279466, 0.85f) else Gui2RenderProc.mix(0, 943937394, hover * 0.16f)

        // The outer ring is 2 px wider on each side and 1 px taller on each side than the row. Its
        // fill is zero, so only its border shows.
        if (selected > 0.01f) {
            RenderPrimitives.drawRoundedPanel(
                ctx,
                x = rect.x - 2,
                y = rect.y - 1,
                w = rect.w + 4,
                h = rect.h + 2,
                radius = 14f,
                fillArgb = 0,
                borderArgb = 341878266,
                borderPx = 1.5f,
                shadowRadius = 0f,
                feather = 0.7f
            )
        }

        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            rect.x,
            rect.y,
            rect.w,
            rect.h,
            radius = 14f,
            fillTopArgb = gradTop,
            fillBottomArgb = gradBottom,
            borderArgb = border,
            borderPx = if (selected > 0.01f) 1f else 0.6f,
            feather = 0.7f
        )

        // Accent bar, 3 px wide and 8 px from the left edge, inset 6 px at the top and bottom.
        if (selected > 0.01f) {
            RenderPrimitives.drawRoundedPanelGradient(
                ctx,
                rect.x + 8,
                rect.y + 6,
                w = 3f,
                h = rect.h - 12,
                radius = 2f,
                fillTopArgb = -731863558,
                fillBottomArgb = -2006931974,
                feather = 0.7f
            )
        }

        val badgeSize = 22
        val badgeX = rect.x + 18
        // The badge is centred vertically; with a 36 px row its top is 7 px down.
        val badgeY = rect.y + (rect.h - badgeSize) / 2
        val badgeEmphasis = if (selected > 0.01f) 0.74f else 0.12f + hover * 0.12f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            badgeX,
            badgeY,
            badgeSize,
            badgeSize,
            radius = 6f,
            fillTopArgb = Gui2RenderProc.mix(1175790134, -783648328, badgeEmphasis),
            fillBottomArgb = Gui2RenderProc.mix(907024677, -1171170939, badgeEmphasis),
            borderArgb = if (selected > 0.01f) Gui2RenderProc.mix(943937394, -1203279466, 0.55f) else Gui2RenderProc.mix(0, 943937394, hover * 0.25f),
            borderPx = 1f,
            feather = 0.7f
        )

        val symbol = class_2561.method_43470(tab.symbol)
        // The symbol is centred in the badge, using the width from method_27525 and the height
        // from field_2000.
        val symbolX = badgeX + (badgeSize - font.method_27525(symbol)) / 2
        val symbolY = badgeY + (badgeSize - font.field_2000) / 2
        ctx.method_51439(
            font,
            symbol,
            symbolX,
            symbolY,
            Gui2RenderProc.mix(-10193781, -1, selected * 0.95f + hover * 0.16f),
            false
        )

        val textX = badgeX + badgeSize + 8
        // The label gets the space from the end of the badge to 8 px before the row's right edge.
        // truncateText shortens the title to fit that width.
        val available = (rect.right() - textX - 8)
        val label = Gui2Text.truncateText(font, tab.title, available)
        val textY = badgeY + (badgeSize - font.field_2000) / 2 + 3
        Gui2Text.drawLg(
            ctx,
            font,
            label,
            x = textX,
            y = textY,
            color = Gui2RenderProc.mix(-7035976, -1, (selected * 0.95f + hover * 0.22f).coerceIn(0f, 1f)),
        )
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only button 0 is handled; any other button is left unconsumed.
        if (button != 0) return false
        tabs().forEachIndexed { index, tab ->
            if (itemRects.getOrNull(index)?.contains(mouseX, mouseY) == true) {
                onTabSelected(tab)
                return true
            }
        }
        return false
    }
}
