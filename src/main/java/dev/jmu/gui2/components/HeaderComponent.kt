/*
 * Draws a header bar with a logo and title, or a navigation title, on the left, and a search box
 * and three icon buttons on the right, plus an optional back button. The externally set flags
 * showAdvanced, showBackNavigation and navigationTitle are read by both layout and render. A
 * non-blank navigationTitle puts the search box into compact mode at the left. Tick re-runs layout
 * every frame, so search expansion and flag changes take effect without the parent re-laying out.
 * Mouse input goes to the children in a fixed order until one handles it, and key and char events
 * go only to the search box.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_327
import net.minecraft.class_332

class HeaderComponent(
    private val font: class_327,
    private val versionProvider: () -> String,
    onFolderClick: () -> Unit,
    onResetClick: () -> Unit,
    onGearClick: () -> Unit,
    onBackClick: () -> Unit,
    onSearchChanged: (String) -> Unit
) : UiComponent() {
    private val searchBox = SearchBoxComponent(font, onSearchChanged = onSearchChanged)
    private val folderButton = IconButtonComponent(font, Gui2RenderProc.ICON_FOLDER, onClick = onFolderClick)
    private val resetButton = IconButtonComponent(font, glyph = "↺", onClick = onResetClick)
    private val gearButton = IconButtonComponent(font, Gui2RenderProc.ICON_GEAR, onClick = onGearClick)
    private val backButton = IconButtonComponent(font, glyph = "←", onClick = onBackClick)

    var showAdvanced: Boolean = false
    var showBackNavigation: Boolean = false
    /**
     * When this is non-blank, the brand title and logo are replaced by this title, and the search
     * box moves to the left in compact form.
     */
    var navigationTitle: String? = null

    fun setSearchText(value: String) {
        searchBox.setText(value)
    }

    /**
     * The header is always 62 pixels tall and takes the full available width.
     */
    override fun measure(availW: Int, availH: Int): Size = Size(availW, 62)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        val iconSize = 32
        val rightY = bounds.y + (bounds.h - iconSize) / 2
        // The icons are placed right to left: folder sits 16 pixels from the right edge, and gear
        // and reset each sit 8 pixels left of the previous one. For example, right() 800 gives
        // folder 752, gear 712 and reset 672.
        val folderX = bounds.right() - 16 - iconSize
        val gearX = folderX - 8 - iconSize
        val resetX = gearX - 8 - iconSize
        folderButton.layout(Rect(folderX, rightY, iconSize, iconSize))
        gearButton.layout(Rect(gearX, rightY, iconSize, iconSize))
        resetButton.layout(Rect(resetX, rightY, iconSize, iconSize))
        val hasNavigationTitle = !navigationTitle.isNullOrBlank()
        searchBox.compactMode = hasNavigationTitle
        if (!hasNavigationTitle) {
            // The search width fills the space between bounds.x + 220 and the reset button (minus
            // an 8-pixel gap), clamped to 120..300. For example, x 0 and resetX 672 give 444,
            // which clamps to 300, so searchX is 364.
            val searchW = (resetX - 8 - (bounds.x + 220)).coerceAtLeast(120).coerceAtMost(300)
            val searchX = resetX - 8 - searchW
            if (showBackNavigation) {
                val backX = searchX - 8 - iconSize
                backButton.layout(Rect(backX, rightY, iconSize, iconSize))
            } else {
                // A hidden back button gets an empty rect, and tick, render and click handling
                // skip it while showBackNavigation is false.
                backButton.layout(Rect(0, 0, 0, 0))
            }
            searchBox.layout(Rect(searchX, rightY, searchW, 32))
        } else {
            val leftX = bounds.x + 16
            val backX = leftX
            val compactSearchW = 32
            val searchX = backX + iconSize + 8
            if (showBackNavigation) {
                backButton.layout(Rect(backX, rightY, iconSize, iconSize))
            } else {
                backButton.layout(Rect(0, 0, 0, 0))
            }
            if (searchBox.isExpanded()) {
                // Expanded search takes over the back button's slot
                backButton.layout(Rect(0, 0, 0, 0))
                // The expanded search box spans from the back slot to 8 pixels before reset, and
                // is never narrower than 120.
                searchBox.layout(Rect(backX, rightY, (resetX - 8 - backX).coerceAtLeast(120), 32))
            } else {
                searchBox.layout(Rect(searchX, rightY, compactSearchW, 32))
            }
        }
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        if (showBackNavigation) backButton.tick(mouseX, mouseY, delta)
        searchBox.tick(mouseX, mouseY, delta)
        folderButton.tick(mouseX, mouseY, delta)
        resetButton.tick(mouseX, mouseY, delta)
        gearButton.tick(mouseX, mouseY, delta)
        // This re-lays out with the bounds stored by the last layout call, so the parent must call
        // layout once before ticking.
        layout(bounds)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val hasNavigationTitle = !navigationTitle.isNullOrBlank()
        val logoSize = 42
        val logoX = bounds.x + 16
        val logoY = bounds.y + (bounds.h - logoSize) / 2
        val titleH = 14
        val versionH = font.field_2000
        val totalTextH = titleH + 6 + versionH
        // Centers the title-plus-version block vertically: 14 for the title, a 6-pixel gap, then
        // font.field_2000. For example, h 62 and field_2000 9 give a total of 29 and an offset of
        // 16.
        val brandTitleY = bounds.y + (bounds.h - totalTextH) / 2

        // The logo is drawn only in the plain brand mode, with no advanced view and no navigation
        // title.
        if (!showAdvanced && !hasNavigationTitle) {
            Gui2RenderProc.drawSidebarIcon(ctx, logoX, logoY, logoSize, 1f)
            Gui2RenderProc.drawHeaderPickaxe(ctx, logoX, logoY, logoSize)
        }
        if (hasNavigationTitle) {
            if (!searchBox.isExpanded()) {
                // The navigation title sits right of the compact search box, and is skipped while
                // the search is expanded because the expanded box covers that area.
                val titleX = searchBox.bounds.right() + 12
                val titleY = searchBox.bounds.y + 16
                Gui2Text.drawNav(ctx, font, navigationTitle!!, titleX, titleY, -1)
            }
        } else {
            // The advanced view has no logo, so its title starts at the left padding; otherwise
            // the title starts 8 pixels right of the 42-pixel logo.
            val titleX = if (showAdvanced) bounds.x + 16 else logoX + logoSize + 8
            val centeredY = bounds.y + (bounds.h - font.field_2000) / 2 - 1
            Gui2Text.drawXl(
                ctx,
                font,
                if (showAdvanced) "Advanced Settings" else "Sam's Mining Utilities",
                titleX,
                if (showAdvanced) centeredY else brandTitleY,
                -1
            )
            // The version line appears only in brand mode, placed below the title using the same
            // 14 + 6 offsets as the centering above.
            if (!showAdvanced) {
                Gui2Text.draw(ctx, font, versionProvider(), titleX, brandTitleY + titleH + 6, 0xFF64748B.toInt())
            }
        }

        if (showBackNavigation) backButton.render(ctx, mouseX, mouseY, delta)
        searchBox.render(ctx, mouseX, mouseY, delta)
        folderButton.render(ctx, mouseX, mouseY, delta)
        resetButton.render(ctx, mouseX, mouseY, delta)
        gearButton.render(ctx, mouseX, mouseY, delta)
    }

    /**
     * Children are checked in the order back, gear, reset, folder, search, and the first one that
     * returns true ends the dispatch.
     */
    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (showBackNavigation && backButton.mouseClicked(mouseX, mouseY, button)) return true
        if (gearButton.mouseClicked(mouseX, mouseY, button)) return true
        if (resetButton.mouseClicked(mouseX, mouseY, button)) return true
        if (folderButton.mouseClicked(mouseX, mouseY, button)) return true
        if (searchBox.mouseClicked(mouseX, mouseY, button)) return true
        return false
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (showBackNavigation && backButton.mouseReleased(mouseX, mouseY, button)) return true
        if (gearButton.mouseReleased(mouseX, mouseY, button)) return true
        if (resetButton.mouseReleased(mouseX, mouseY, button)) return true
        if (folderButton.mouseReleased(mouseX, mouseY, button)) return true
        if (searchBox.mouseReleased(mouseX, mouseY, button)) return true
        return false
    }

    /**
     * Drags are not forwarded to any child and are always reported as unhandled.
     */
    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean = false

    /**
     * Keyboard and character input go only to the search box, so the icon buttons never see key
     * events.
     */
    override fun keyPressed(event: class_11908): Boolean = searchBox.keyPressed(event)

    override fun charTyped(event: class_11905): Boolean = searchBox.charTyped(event)
}
