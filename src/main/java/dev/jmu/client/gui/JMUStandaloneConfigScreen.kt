/*
 * Presents a settings editor that works on a draft copy of the configuration. It has a sidebar of
 * category tabs, a search box and a scrolling column of cards, each card holding one setting
 * widget. Entries declared by the build helpers become widgets once, and getter and setter
 * closures bind those widgets to the draft editor. Each search edit, tab switch, or consumed click
 * or release re-runs rebuildVisibleSettings, which refilters the list and recomputes the scroll
 * bounds. Each render then draws the cards in view and records where their widgets landed, and the
 * next click, drag and release are routed to those positions. Save and the overridden close path
 * write the draft through applyAndSave before returning to the parent screen, while Cancel returns
 * without writing.
 */
package dev.jmu.client.gui

import dev.jmu.client.gui.model.SettingCategory
import dev.jmu.client.gui.model.SettingEntry
import dev.jmu.client.gui.ui.UiDraw
import dev.jmu.client.gui.ui.components.ActionButtonWidget
import dev.jmu.client.gui.ui.components.Card
import dev.jmu.client.gui.ui.components.ModernSlider
import dev.jmu.client.gui.ui.components.SearchBox
import dev.jmu.client.gui.ui.components.SettingWidget
import dev.jmu.client.gui.ui.components.SidebarTabButton
import dev.jmu.client.gui.ui.components.ToggleSwitch
import dev.jmu.config.model.DeployableRenderMode
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.config.model.WispRadiusMode
import dev.jmu.config.store.ConfigDraftSession
import dev.jmu.config.store.LegacyConfigStore
import dev.jmu.gui.GuiMoveScreen
import dev.jmu.gui2.RouteManagerScreen2
import dev.jmu.gui2.ShaftPbTypeSelectorScreen
import dev.jmu.render.HudOcclusionMask

import java.util.Locale
import kotlin.math.min

import net.minecraft.class_11909
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_4185
import net.minecraft.class_437

class JMUStandaloneConfigScreen(
    private val parent: class_437? = null,
) : class_437(class_2561.method_43470("Sam's Mining Utilities")) {

    /**
     * Extra pixels added on each side of the shell rect that is passed to HudOcclusionMask. All
     * four start at zero, so by default the rect passed matches the shell bounds.
     */
    private var hudHolePadLeftPx = 0
    private var hudHolePadTopPx = 0
    private var hudHolePadRightPx = 0
    private var hudHolePadBottomPx = 0

    /**
     * Holds the editable copy of the settings, loaded through LegacyConfigStore. Widgets write
     * into its editor through draftConfig, and this class persists it only through commitDraft.
     */
    private val draftSession = ConfigDraftSession(LegacyConfigStore)
    /**
     * Every setting paired with its widget, in buildSettingEntries order. visibleSettings is the
     * subset for the current tab and search. renderedSettings is the part of that subset actually
     * drawn in the last frame, together with each widget's position.
     */
    private val allSettings = mutableListOf<RuntimeSetting>()
    private val visibleSettings = mutableListOf<RuntimeSetting>()
    private val renderedSettings = mutableListOf<RenderedSetting>()

    /**
     * One sidebar tab per SettingCategory entry, in enum order; recalculateLayout stacks them in
     * that same order.
     */
    private val tabs = SettingCategory.entries.map { SidebarTabButton(it) }
    private val cardRenderer = Card()

    /**
     * method_25426 does not reset this, unlike searchQuery, so the chosen tab carries over when
     * that method runs again on the same instance.
     */
    private var selectedCategory = SettingCategory.GENERAL
    private var searchQuery = ""
    /**
     * scrollY is the pixel offset of the card column and is kept within 0..maxScroll;
     * rebuildVisibleSettings recomputes maxScroll.
     */
    private var scrollY = 0.0
    private var maxScroll = 0.0
    /**
     * The widget whose press was consumed. It receives drag and release events until the next
     * release clears it, even if the pointer leaves its card.
     */
    private var activeDrag: RenderedSetting? = null

    private lateinit var searchBox: SearchBox
    private lateinit var saveButton: class_4185
    private lateinit var cancelButton: class_4185
    private lateinit var resetDefaultsButton: class_4185

    /**
     * Outer panel bounds, centered on screen by recalculateLayout; the inner, sidebar and content
     * rects below are all derived from it.
     */
    private var shellX = 0
    private var shellY = 0
    private var shellW = 0
    private var shellH = 0

    private var innerX = 0
    private var innerY = 0
    private var innerW = 0
    private var innerH = 0

    private var sidebarX = 0
    private var sidebarY = 0
    private var sidebarW = 0
    private var sidebarH = 0

    private var contentX = 0
    private var contentY = 0
    private var contentW = 0
    private var contentH = 0

    /**
     * Top-left corner of the 24x24 route manager button, placed right of the search box.
     */
    private var folderButtonX = 0
    private var folderButtonY = 0

    private val versionText = "v0.4.2 for 1.21.11"

    /**
     * Reads the session's editor on every access, so the visibility predicates in
     * rebuildVisibleSettings are checked against whatever editor the session holds at that moment.
     */
    private val draftConfig: JmuSettingsEditor
        get() = draftSession.editor

    /**
     * Registers the search widget and footer buttons, creates setting widgets if none exist yet,
     * then lays everything out and filters. The buttons are built at 0,0 because recalculateLayout
     * moves them. That method must run after they exist, since it touches these lateinit fields.
     */
    override fun method_25426() {
        super.method_25426()
        method_37067()

        // The search text is cleared on each run, while the selected tab and scroll offset carry
        // over; the rebuild at the end clamps the offset.
        searchQuery = ""
        searchBox = SearchBox(field_22793) { query ->
            searchQuery = query.trim().lowercase()
            rebuildVisibleSettings(resetScroll = true)
        }
        method_37063(searchBox.widget())

        saveButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Save")) {
                commitDraft()
                closeToParent()
            }.method_46434(0, 0, 68, 20).method_46431()
        )

        cancelButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Cancel")) {
                // Leaves without calling commitDraft, so draft edits are not written by this path.
                closeToParent()
            }.method_46434(0, 0, 68, 20).method_46431()
        )

        resetDefaultsButton = method_37063(
            class_4185.method_46430(class_2561.method_43470("Reset to Defaults")) {
                // The rebuild keeps the scroll offset but reapplies the visibility predicates,
                // since defaults may hide or reveal dependent entries such as Pause After.
                draftSession.resetToDefaults()
                rebuildVisibleSettings(resetScroll = false)
            }.method_46434(0, 0, 120, 20).method_46431()
        )

        // Widgets are created once and kept across re-inits so they stay bound to the same draft.
        if (allSettings.isEmpty()) {
            val built = buildSettingEntries().map { entry -> RuntimeSetting(entry, entry.widgetFactory.create(draftConfig)) }
            allSettings.addAll(built)
        }

        // Layout must come before the rebuild because maxScroll is computed from contentH, which
        // is zero until recalculateLayout sets it.
        recalculateLayout()
        rebuildVisibleSettings(resetScroll = false)
    }

    /**
     * Pushes the occlusion rect on every tick as well as every frame, so it tracks the latest
     * layout.
     */
    override fun method_25393() {
        super.method_25393()
        searchBox.tick()
        HudOcclusionMask.setRect(
            shellX,
            shellY,
            shellW,
            shellH,
            field_22789,
            field_22790,
            hudHolePadLeftPx,
            hudHolePadTopPx,
            hudHolePadRightPx,
            hudHolePadBottomPx,
        )
    }

    /**
     * Draws the shell and sidebar panels, then the header, tabs, cards and footer divider. super
     * runs after all of this custom drawing, so whatever it paints lands on top.
     */
    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        HudOcclusionMask.setRect(
            shellX,
            shellY,
            shellW,
            shellH,
            field_22789,
            field_22790,
            hudHolePadLeftPx,
            hudHolePadTopPx,
            hudHolePadRightPx,
            hudHolePadBottomPx,
        )

        UiDraw.drawRoundedPanel(
            guiGraphics,
            shellX,
            shellY,
            shellW,
            shellH,
            14,
            -15656406,
            -14338737
        )
        UiDraw.drawRoundedPanel(
            guiGraphics,
            sidebarX,
            sidebarY,
            sidebarW,
            sidebarH,
            12,
            -15854042,
            -14009770
        )

        renderHeader(guiGraphics, mouseX, mouseY)
        renderTabs(guiGraphics, mouseX, mouseY)
        renderContent(guiGraphics, mouseX, mouseY)
        renderFooterDivider(guiGraphics)

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        HudOcclusionMask.drawDebugOutline(guiGraphics)
    }

    /**
     * Draws the title at 1.2x scale by translating to the title origin and then scaling, so the
     * text itself is drawn at 0,0 in scaled space. The push and pop keep the transform from
     * leaking into later drawing.
     */
    private fun renderHeader(guiGraphics: class_332, mouseX: Int, mouseY: Int) {
        val titleX = innerX + 8
        val titleY = innerY + 4
        val titleScale = 1.2f

        guiGraphics.method_51448().pushMatrix()
        guiGraphics.method_51448().translate(titleX.toFloat(), titleY.toFloat())
        guiGraphics.method_51448().scale(titleScale, titleScale)
        guiGraphics.method_51439(
            field_22793,
            class_2561.method_43470("Sam's Mining Utilities").method_27692(class_124.field_1067),
            0,
            0,
            -1642753,
            false,
        )
        guiGraphics.method_51448().popMatrix()

        // The version line sits below the scaled title: field_2000 times 1.2, truncated, plus 2. A
        // value of 9 gives 10.8, truncated to 10, so the line lands 12 px below titleY.
        guiGraphics.method_25303(
            field_22793,
            versionText,
            titleX,
            titleY + (field_22793.field_2000 * titleScale).toInt() + 2,
            -9272418,
        )

        searchBox.render(guiGraphics, mouseX, mouseY, 0f)

        // Hover uses the same 24x24 rect that method_25402 tests for clicks, so the highlight
        // matches the clickable area.
        val hovered = isHovered(mouseX.toDouble(), mouseY.toDouble(), folderButtonX, folderButtonY, 24, 24)
        UiDraw.drawRoundedPanel(
            guiGraphics,
            folderButtonX,
            folderButtonY,
            24,
            24,
            7,
            if (hovered) -15260358 else -15655632,
            -14009770,
        )
        // The icon is 12 px wide, so starting it at x+6 centers it horizontally in the 24 px
        // button.
        renderRouteIcon(guiGraphics, folderButtonX + 6, folderButtonY + 7, hovered)
    }

    /**
     * Draws three 4x4 squares, each 4 px further right and 2 px higher than the last, plus a 6x1
     * bar at y+7 crossing the first two.
     */
    private fun renderRouteIcon(guiGraphics: class_332, x: Int, y: Int, hovered: Boolean) {
        val color = if (hovered) -1642753 else -5851697
        guiGraphics.method_25294(x, y + 6, x + 4, y + 10, color)
        guiGraphics.method_25294(x + 4, y + 4, x + 8, y + 8, color)
        guiGraphics.method_25294(x + 8, y + 2, x + 12, y + 6, color)
        guiGraphics.method_25294(x + 3, y + 7, x + 9, y + 8, color)
    }

    private fun renderTabs(guiGraphics: class_332, mouseX: Int, mouseY: Int) {
        tabs.forEach { tab ->
            tab.render(guiGraphics, field_22793, mouseX, mouseY, tab.category == selectedCategory)
        }
    }

    /**
     * renderedSettings is rebuilt from scratch each frame, so hit testing only ever sees cards
     * from the most recent frame at their scrolled positions.
     */
    private fun renderContent(guiGraphics: class_332, mouseX: Int, mouseY: Int) {
        renderedSettings.clear()

        val clipInset = 3
        // The clip rect is inset 3 px, so card drawing stops 3 px short of each content edge.
        val clipLeft = contentX + clipInset
        val clipTop = contentY + clipInset
        val clipRight = contentX + contentW - clipInset
        val clipBottom = contentY + contentH - clipInset
        guiGraphics.method_44379(clipLeft, clipTop, clipRight, clipBottom)

        val cardHeight = 64
        // Cards start at contentY shifted up by the scroll offset. With scrollY 100, the first
        // card begins 100 px above the content top and is clipped.
        var yOffset = contentY - scrollY.toInt()

        // Only cards inside the clip area are drawn and recorded for hit testing.
        for (runtime in visibleSettings) {
            // A card is kept when any part of it overlaps the clip rect. With clipTop 93, a card
            // at y 29 still passes, because 29 + 64 = 93.
            if ((yOffset + cardHeight) >= clipTop && yOffset <= clipBottom) {
                val anchor = cardRenderer.render(
                    guiGraphics = guiGraphics,
                    font = field_22793,
                    x = contentX,
                    y = yOffset,
                    width = contentW,
                    height = cardHeight,
                    mouseX = mouseX,
                    mouseY = mouseY,
                    title = runtime.entry.title,
                    description = runtime.entry.description,
                    widget = runtime.widget,
                )
                // Card.render returns where it placed the widget, and those coordinates are what
                // the widget's mouse handlers receive later.
                renderedSettings.add(RenderedSetting(runtime, anchor.x, anchor.y))
            }
            // Advances 64 + 8 = 72 px per card, even for skipped cards. This must match
            // cardHeightWithGap in rebuildVisibleSettings, or the scroll limit drifts from the
            // drawn list.
            yOffset += cardHeight + 8
        }

        // Also shown when the current tab has no visible entries and the search box is empty.
        if (visibleSettings.isEmpty()) {
            guiGraphics.method_25303(
                field_22793,
                "No settings match your search.",
                contentX + 4,
                contentY + 4,
                -9272418,
            )
        }

        guiGraphics.method_44380()
    }

    private fun renderFooterDivider(guiGraphics: class_332) {
        // Sits 48 px above the shell bottom, above the footer buttons at shellY + shellH - 32.
        val footerY = shellY + shellH - 42 - 6
        UiDraw.drawSeparator(guiGraphics, innerX, footerY, innerW)
    }

    /**
     * Routes a press in order: the search box for any button, then, for left clicks only, the
     * route button, the tabs and the setting widgets. The first handler that consumes the press
     * wins.
     */
    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val mouseX = click.comp_4798()
        val mouseY = click.comp_4799()
        val button = click.method_74245()

        if (searchBox.mouseClicked(mouseX, mouseY, button)) {
            return true
        }

        if (button == 0) {
            if (isHovered(mouseX, mouseY, folderButtonX, folderButtonY, 24, 24)) {
                openRouteManager()
                return true
            }

            // Clicking the already selected tab does not return here; the press falls through to
            // the setting widgets and super.
            tabs.forEach { tab ->
                if (tab.isHovered(mouseX, mouseY) && selectedCategory != tab.category) {
                    selectedCategory = tab.category
                    rebuildVisibleSettings(resetScroll = true)
                    return true
                }
            }

            // Hit testing uses positions recorded by the previous renderContent pass, so cards
            // scrolled out of view cannot be clicked.
            renderedSettings.forEach { rendered ->
                if (rendered.setting.widget.mouseClicked(mouseX, mouseY, button, rendered.widgetX, rendered.widgetY)) {
                    activeDrag = rendered
                    // The rebuild is needed because toggles can change the visibility of dependent
                    // entries; switching Track Efficiency in Summary, for example, shows or hides
                    // Pause After.
                    rebuildVisibleSettings(resetScroll = false)
                    return true
                }
            }
        }

        return super.method_25402(click, doubled)
    }

    override fun method_25403(click: class_11909, dragX: Double, dragY: Double): Boolean {
        // With no active widget, the drag goes to the default handling.
        val activeDrag = this.activeDrag ?: return super.method_25403(click, dragX, dragY)
        val consumed = activeDrag.setting.widget.mouseDragged(
            click.comp_4798(),
            click.comp_4799(),
            click.method_74245(),
            activeDrag.widgetX,
            activeDrag.widgetY,
        )
        return consumed || super.method_25403(click, dragX, dragY)
    }

    override fun method_25406(event: class_11909): Boolean {
        val active = activeDrag
        // Cleared before forwarding, so a release always ends the drag even when the widget does
        // not consume it.
        activeDrag = null

        if (active != null) {
            val consumed = active.setting.widget.mouseReleased(event.comp_4798(), event.comp_4799(), event.method_74245(), active.widgetX, active.widgetY)
            if (consumed) {
                // Re-checks the visibility predicates once the widget has handled its release.
                rebuildVisibleSettings(resetScroll = false)
                return true
            }
        }

        return super.method_25406(event)
    }

    /**
     * Scrolling moves the card column only while the pointer is over the content rect.
     */
    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        if (!isHovered(mouseX, mouseY, contentX, contentY, contentW, contentH)) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)
        }

        // Each wheel unit moves 24 px. A verticalAmount of 1 from scrollY 50 gives 26, and the
        // result is clamped to 0..maxScroll.
        scrollY = (scrollY - (verticalAmount * 24.0)).coerceIn(0.0, maxScroll)
        return true
    }

    /**
     * This close path saves the draft, unlike Cancel, and clears the HUD mask first.
     */
    override fun method_25419() {
        HudOcclusionMask.clear()
        commitDraft()
        closeToParent()
    }

    /**
     * Clears the mask here as well, covering exits that bypass method_25419.
     */
    override fun method_25432() {
        HudOcclusionMask.clear()
        super.method_25432()
    }

    override fun method_25421(): Boolean = false

    /**
     * With no parent, this calls the superclass method_25419 rather than this class's override,
     * which would commit again and call back into closeToParent.
     */
    private fun closeToParent() {
        val client = field_22787
        if (parent != null) {
            client?.method_1507(parent)
        } else {
            super.method_25419()
        }
    }

    private fun commitDraft() {
        draftSession.applyAndSave()
    }

    /**
     * Filters allSettings by tab, then by the entry's visible predicate against the draft, then by
     * the search query, and recomputes the scroll range. resetScroll chooses between jumping to
     * the top and clamping the old offset.
     */
    private fun rebuildVisibleSettings(resetScroll: Boolean) {
        val query = searchQuery
        visibleSettings.clear()
        visibleSettings.addAll(
            allSettings.filter { runtime ->
                if (runtime.entry.category != selectedCategory) return@filter false
                if (!runtime.entry.visible(draftConfig)) return@filter false
                // Search only narrows within the selected tab; an empty query keeps every visible
                // entry of that tab.
                if (query.isBlank()) return@filter true
                runtime.entry.title.lowercase().contains(query) || runtime.entry.description.lowercase().contains(query)
            }
        )

        val cardHeightWithGap = 72
        // n cards take n times 72 px minus the trailing 8 px gap, so five cards take 352 px.
        val totalHeight = if (visibleSettings.isEmpty()) 0 else (visibleSettings.size * cardHeightWithGap) - 8
        // With contentH 112 and 352 px of cards, maxScroll is 240. Content shorter than the view
        // gives 0.
        maxScroll = (totalHeight - contentH).coerceAtLeast(0).toDouble()
        scrollY = if (resetScroll) 0.0 else scrollY.coerceIn(0.0, maxScroll)
    }

    /**
     * Derives every rect from the screen size. For example, a 480x270 screen gives a 452x242 shell
     * at 14,14, an inner rect at 26,26 of 428x218, and a content rect at 218,90 of 236x112.
     */
    private fun recalculateLayout() {
        // The shell is capped at 980x640 and otherwise leaves a 14 px margin on each side.
        shellW = min(980, field_22789 - 28)
        shellH = min(640, field_22790 - 28)
        shellX = (field_22789 - shellW) / 2
        shellY = (field_22790 - shellH) / 2

        innerX = shellX + 12
        innerY = shellY + 12
        innerW = shellW - 24
        innerH = shellH - 24

        sidebarX = innerX
        sidebarY = innerY + 56 + 8
        sidebarW = 180
        // The sidebar leaves a 56 px header plus an 8 px gap above it, and 42 px of footer below.
        sidebarH = innerH - 56 - 42 - 8

        contentX = sidebarX + sidebarW + 12
        contentY = sidebarY
        contentW = innerW - sidebarW - 12
        contentH = sidebarH

        val searchWidth = 230
        // The search box is right-aligned, leaving room on its right for the 24 px route button
        // and an 8 px gap.
        val searchX = innerX + innerW - searchWidth - 24 - 8
        val searchY = innerY + 5
        searchBox.setBounds(searchX, searchY, searchWidth, 24)
        folderButtonX = searchX + searchWidth + 8
        folderButtonY = searchY

        val tabHeight = 28
        // Tabs stack from 10 px inside the sidebar at a 36 px pitch: 28 px high plus an 8 px gap.
        var tabY = sidebarY + 10
        tabs.forEach { tab ->
            tab.setBounds(sidebarX + 10, tabY, sidebarW - 20, tabHeight)
            tabY += tabHeight + 8
        }

        // Footer buttons sit 12 px above the shell bottom. Save is flush right, and Cancel is 74
        // px further left, leaving 6 px between the two 68 px buttons.
        val buttonY = shellY + shellH - 12 - 20
        resetDefaultsButton.method_48229(shellX + 12, buttonY)
        saveButton.method_48229(shellX + shellW - 12 - 68, buttonY)
        cancelButton.method_48229(shellX + shellW - 12 - 68 - 74, buttonY)
    }

    /**
     * Passes this screen as the parent. Draft edits are not committed before switching screens.
     */
    private fun openRouteManager() {
        val client = field_22787 ?: return
        client.method_1507(RouteManagerScreen2(this))
    }

    /**
     * Half-open rect test: the left and top edges count as inside, the right and bottom edges do
     * not. With x 10 and w 24, 33.9 hits and 34 misses.
     */
    private fun isHovered(mouseX: Double, mouseY: Double, x: Int, y: Int, w: Int, h: Int): Boolean {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h
    }

    /**
     * The order here sets the card order within each tab, because filtering preserves list order.
     */
    private fun buildSettingEntries(): List<SettingEntry> {
        val entries = mutableListOf<SettingEntry>()
        entries.addAll(buildGeneralEntries())
        entries.addAll(buildWaypointEntries())
        entries.addAll(buildJasperEntries())
        entries.addAll(buildCampfireEntries())
        entries.addAll(buildTimerEntries())
        return entries
    }

    private fun buildGeneralEntries(): List<SettingEntry> {
        // The wisp radius and render sliders store an enum ordinal. The getter reads the ordinal
        // and the setter indexes entries after coerceIn, so slider position 2 maps to entries[2],
        // tying each position to the enum's declaration order.
        return listOf(
            toggle("general_enabled", SettingCategory.GENERAL, "Master Switch", "Enable or disable all JMU features.", { it.enabled }, { draft, value -> draft.enabled = value }),
            toggle("general_autoload", SettingCategory.GENERAL, "Auto Load Route", "Automatically load route by detected lobby id.", { it.autoLoadByLobby }, { draft, value -> draft.autoLoadByLobby = value }),
            toggle("general_perf_hud", SettingCategory.GENERAL, "Performance HUD", "Show compact FPS, ping, and TPS metrics.", { it.performanceHudEnabled }, { draft, value -> draft.performanceHudEnabled = value }),
            sliderInt("general_mining_speed", SettingCategory.GENERAL, "Manual Mining Speed", "Set to 0 to read speed from tab list automatically.", 0, 12000, 1, { it.gemMiningSpeed }, { draft, value -> draft.gemMiningSpeed = value }),
            sliderInt("general_reset_delay", SettingCategory.GENERAL, "Efficiency Reset Delay", "Seconds before efficiency session data resets.", 1, 60, 1, { it.efficiencyResetDelay }, { draft, value -> draft.efficiencyResetDelay = value }),
            toggle("general_eff", SettingCategory.GENERAL, "Show Efficiency", "Display efficiency metric in the stats HUD.", { it.showEfficiency }, { draft, value -> draft.showEfficiency = value }),
            toggle("general_avg_spawn", SettingCategory.GENERAL, "Show Avg Spawn", "Display average mineshaft spawn time.", { it.showAvgSpawnTime }, { draft, value -> draft.showAvgSpawnTime = value }),
            toggle("general_shaft_rate", SettingCategory.GENERAL, "Show Shafts Per Hour", "Display shaft spawn rate over time.", { it.showShaftsPerHour }, { draft, value -> draft.showShaftsPerHour = value }),
            toggle("general_shaft_count", SettingCategory.GENERAL, "Show Shaft Count", "Display total mineshaft count in HUD.", { it.showShaftCount }, { draft, value -> draft.showShaftCount = value }),
            toggle("general_party_transfer", SettingCategory.GENERAL, "Party Transfer Commands", "Enable in-chat party transfer command shortcuts.", { it.partyTransferCommand }, { draft, value -> draft.partyTransferCommand = value }),
            toggle("general_profit_hud", SettingCategory.GENERAL, "Gemstone Profit HUD", "Track fine and coin value from gemstone mining.", { it.gemstoneProfitTrackerEnabled }, { draft, value -> draft.gemstoneProfitTrackerEnabled = value }),
            sliderInt("general_profit_timeout", SettingCategory.GENERAL, "Profit Timeout", "Seconds after inactivity before profit session expires.", 5, 150, 1, { it.gemstoneProfitTimeoutSeconds }, { draft, value -> draft.gemstoneProfitTimeoutSeconds = value }),
            toggle("general_wisp_popup", SettingCategory.GENERAL, "Wisp Popup Timer", "Enable will-o'-wisp popup countdown.", { it.enableWispTimer }, { draft, value -> draft.enableWispTimer = value }),
            toggle("general_wisp_hud", SettingCategory.GENERAL, "Wisp HUD", "Show the will-o'-wisp HUD timer text.", { it.wispHudEnabled }, { draft, value -> draft.wispHudEnabled = value }),
            sliderInt("general_wisp_wadius_mode", SettingCategory.GENERAL, "Show Wisp Wadius", "0 = Off, 1 = You Only, 2 = Everyone.", 0, 2, 1, { it.wispRadiusMode.ordinal }, { draft, value -> draft.wispRadiusMode = WispRadiusMode.entries[value.coerceIn(0, 2)] }),
            sliderInt("general_wisp_render_mode", SettingCategory.GENERAL, "Wadius Render", "0 = Ring, 1 = Highlight, 2 = Sphere, 3 = Sphere 2.", 0, 3, 1, { it.deployableRenderMode.ordinal }, { draft, value -> draft.deployableRenderMode = DeployableRenderMode.entries[value.coerceIn(0, 3)] }),
            actionButton("general_move_hud", SettingCategory.GENERAL, "Customize GUI", "Open drag-and-drop HUD positioning and scaling screen.", "Customize GUI") {
                // Returns silently when no client is set. The callback handed to GuiMoveScreen
                // calls reloadFromStore on the draft session.
                val client = field_22787 ?: return@actionButton
                client.method_1507(GuiMoveScreen(this) {
                    draftSession.reloadFromStore()
                })
            },
        )
    }

    private fun buildWaypointEntries(): List<SettingEntry> {
        // Reach Distance and Setup Range use sliderFloat, so both print one decimal; Setup Range
        // steps by whole units yet shows 5 as 5.0.
        return listOf(
            toggle("waypoints_show_all", SettingCategory.WAYPOINTS, "Show All Waypoints", "Display every waypoint at once instead of active progression.", { it.showAll }, { draft, value -> draft.showAll = value }),
            sliderInt("waypoints_next_count", SettingCategory.WAYPOINTS, "Next Waypoint Count", "Number of upcoming waypoints rendered ahead.", 0, 10, 1, { it.nextCount }, { draft, value -> draft.nextCount = value }),
            sliderFloat("waypoints_range", SettingCategory.WAYPOINTS, "Reach Distance", "Distance required to auto-advance the route.", 0.5f, 10f, 0.1f, { it.waypointRange }, { draft, value -> draft.waypointRange = value }),
            toggle("waypoints_fill", SettingCategory.WAYPOINTS, "Fill Waypoint Block", "Draw waypoints as filled cubes instead of outlines.", { it.fillBlock }, { draft, value -> draft.fillBlock = value }),
            sliderInt("waypoints_outline_thickness", SettingCategory.WAYPOINTS, "Outline Thickness", "Thickness of waypoint block outlines.", 1, 10, 1, { it.blockOutlineThickness }, { draft, value -> draft.blockOutlineThickness = value }),
            toggle("waypoints_trace", SettingCategory.WAYPOINTS, "Trace Line", "Draw line from player to active waypoint.", { it.traceLine }, { draft, value -> draft.traceLine = value }),
            sliderInt("waypoints_trace_thickness", SettingCategory.WAYPOINTS, "Trace Thickness", "Thickness of the trace line renderer.", 1, 10, 1, { it.traceLineThickness }, { draft, value -> draft.traceLineThickness = value }),
            toggle("waypoints_show_name", SettingCategory.WAYPOINTS, "Show Waypoint Name", "Display waypoint labels in world space.", { it.showName }, { draft, value -> draft.showName = value }),
            toggle("waypoints_show_distance", SettingCategory.WAYPOINTS, "Show Distance", "Display distance text under waypoint labels.", { it.showDistance }, { draft, value -> draft.showDistance = value }),
            toggle("waypoints_setup_mode", SettingCategory.WAYPOINTS, "Setup Mode", "Enable route editing helpers and setup overlays.", { it.setupMode }, { draft, value -> draft.setupMode = value }),
            sliderFloat("waypoints_setup_range", SettingCategory.WAYPOINTS, "Setup Range", "Range used for setup mode helper rendering.", 1f, 64f, 1f, { it.setupModeRange }, { draft, value -> draft.setupModeRange = value }),
            toggle("waypoints_sneak", SettingCategory.WAYPOINTS, "Sneak During Route", "Use sneaking offset while placing route points.", { it.sneakingDuringRoute }, { draft, value -> draft.sneakingDuringRoute = value }),
        )
    }

    /**
     * Several entries here pass visible predicates, so they appear only while their controlling
     * toggles are on in the draft. Summarize Which Shafts, for instance, needs both
     * jasperPBEnabled and trackAllShaftSummaries.
     */
    private fun buildJasperEntries(): List<SettingEntry> {
        return listOf(
            toggle("jasper_enabled", SettingCategory.JASPER_PBS, "Jasper Personal Bests", "Enable personal best tracking for mineshaft runs.", { it.jasperPBEnabled }, { draft, value -> draft.jasperPBEnabled = value }),
            toggle("jasper_front_loaded", SettingCategory.JASPER_PBS, "Front Loaded Perk", "Enable front loaded perk assumptions in PB context.", { it.frontLoaded }, { draft, value -> draft.frontLoaded = value }),
            toggle("jasper_auto_save", SettingCategory.JASPER_PBS, "Auto Save PBs", "Save qualifying runs automatically without popup.", { it.autoSavePB }, { draft, value -> draft.autoSavePB = value }),
            toggle("jasper_chat", SettingCategory.JASPER_PBS, "Print to Chat", "Print run summary to your local chat.", { it.printToChat }, { draft, value -> draft.printToChat = value }),
            toggle("jasper_party", SettingCategory.JASPER_PBS, "Print to Party", "Send PB results to party chat.", { it.printToParty }, { draft, value -> draft.printToParty = value }),
            toggle("jasper_show_buffs_summary", SettingCategory.JASPER_PBS, "Show Buffs in Summary", "Include the buffs block in shaft summary output.", { it.showBuffsInSummary }, { draft, value -> draft.showBuffsInSummary = value }),
            toggle("jasper_track_efficiency_summary", SettingCategory.JASPER_PBS, "Track Efficiency in Summary", "Track shaft efficiency from your first gemstone break until you leave, pausing after inactivity.", { it.trackEfficiencyInSummary }, { draft, value -> draft.trackEfficiencyInSummary = value }),
            sliderInt("jasper_efficiency_pause", SettingCategory.JASPER_PBS, "Pause After", "Seconds without mining before shaft efficiency pauses instead of extending the session.", 1, 60, 1, { it.efficiencyPauseSeconds }, { draft, value -> draft.efficiencyPauseSeconds = value }, visible = { it.trackEfficiencyInSummary }),
            toggle("jasper_track_all", SettingCategory.JASPER_PBS, "Track All Shafts", "Track shaft summaries outside Jasper and Jasper Crystal.", { it.trackAllShaftSummaries }, { draft, value -> draft.trackAllShaftSummaries = value }, visible = { it.jasperPBEnabled }),
            actionButton("jasper_summary_types", SettingCategory.JASPER_PBS, "Summarize Which Shafts", "Choose which shaft summaries can print when all-shaft tracking is enabled.", "Choose Shafts", visible = { it.jasperPBEnabled && it.trackAllShaftSummaries }) {
                // Opens the selector with this screen as parent; the safe call does nothing when
                // no client is set.
                field_22787?.method_1507(ShaftPbTypeSelectorScreen(this, ShaftPbTypeSelectorScreen.Mode.SUMMARY_PRINT))
            },
            sliderInt("jasper_max_runs", SettingCategory.JASPER_PBS, "Max Saved Runs", "Maximum number of runs retained in history.", 10, 500, 1, { it.maxSavedRuns }, { draft, value -> draft.maxSavedRuns = value }),
            actionButton("jasper_saved_types", SettingCategory.JASPER_PBS, "Which Shaft PBs to Save", "Choose which shaft PBs are saved into history.", "Choose Shafts", visible = { it.jasperPBEnabled }) {
                field_22787?.method_1507(ShaftPbTypeSelectorScreen(this, ShaftPbTypeSelectorScreen.Mode.HISTORY_SAVE))
            },
        )
    }

    private fun buildCampfireEntries(): List<SettingEntry> {
        // Placement Safety Margin is the only sliderDouble entry, so it is the only card whose
        // value shows two decimals.
        return listOf(
            toggle("campfire_enabled", SettingCategory.CAMPFIRE_QOL, "Campfire Scheduler", "Enable campfire scheduling predictions for shafts.", { it.campfireSchedulingEnabled }, { draft, value -> draft.campfireSchedulingEnabled = value }),
            sliderInt("campfire_default_count", SettingCategory.CAMPFIRE_QOL, "Default Campfire Count", "Campfires expected per mineshaft run.", 1, 4, 1, { it.defaultCampfireCount }, { draft, value -> draft.defaultCampfireCount = value }),
            toggle("campfire_popup", SettingCategory.CAMPFIRE_QOL, "Campfire Popup", "Show countdown popup for campfire timing.", { it.popupEnabled }, { draft, value -> draft.popupEnabled = value }),
            toggle("campfire_popup_sound", SettingCategory.CAMPFIRE_QOL, "Play Sound", "Play countdown sounds for campfire and wisp popups.", { it.popupSoundEnabled }, { draft, value -> draft.popupSoundEnabled = value }),
            sliderInt("campfire_override", SettingCategory.CAMPFIRE_QOL, "Cold Res Override", "Manual cold resistance override, 0 keeps auto mode.", 0, 110, 1, { it.coldResOverride }, { draft, value -> draft.coldResOverride = value }),
            toggle("campfire_avoid_abilities", SettingCategory.CAMPFIRE_QOL, "Avoid Ability Buff", "Shift schedule away from active ability windows.", { it.avoidAbilities }, { draft, value -> draft.avoidAbilities = value }),
            sliderInt("campfire_ability_delay", SettingCategory.CAMPFIRE_QOL, "Ability Delay", "Seconds to delay when ability interaction is detected.", 0, 60, 1, { it.avoidBuffDelaySeconds }, { draft, value -> draft.avoidBuffDelaySeconds = value }),
            sliderInt("campfire_early_window", SettingCategory.CAMPFIRE_QOL, "Early Start Window", "Seconds before threshold when scheduling can start.", 0, 10, 1, { it.earlyStartWindowSeconds }, { draft, value -> draft.earlyStartWindowSeconds = value }),
            sliderDouble("campfire_safety_margin", SettingCategory.CAMPFIRE_QOL, "Placement Safety Margin", "Additional safety margin before critical cold state.", 0.0, 5.0, 0.1, { it.placementSafetyMargin }, { draft, value -> draft.placementSafetyMargin = value }),
        )
    }

    private fun buildTimerEntries(): List<SettingEntry> {
        // Three plain toggles with no visibility predicates, so they always show on their tab.
        return listOf(
            toggle("timers_stopwatch", SettingCategory.TIMERS, "Stopwatch", "Enable and render the stopwatch HUD element.", { it.stopwatchEnabled }, { draft, value -> draft.stopwatchEnabled = value }),
            toggle("timers_timer", SettingCategory.TIMERS, "Timer", "Enable and render the countdown timer HUD element.", { it.timerEnabled }, { draft, value -> draft.timerEnabled = value }),
            toggle("timers_end_visible", SettingCategory.TIMERS, "Timer End Visibility", "Keep timer visible when it reaches zero.", { it.timerEndVisible }, { draft, value -> draft.timerEndVisible = value }),
        )
    }

    /**
     * Wraps a Boolean property as a ToggleSwitch. Its getter and setter close over the draft
     * passed to the factory, so it acts on the editor that existed when the widget was built.
     */
    private fun toggle(
        id: String,
        category: SettingCategory,
        title: String,
        description: String,
        get: (JmuSettingsEditor) -> Boolean,
        set: (JmuSettingsEditor, Boolean) -> Unit,
        visible: (JmuSettingsEditor) -> Boolean = { true },
    ): SettingEntry {
        return SettingEntry(
            id = id,
            category = category,
            title = title,
            description = description,
            visible = visible,
            widgetFactory = { draft ->
                ToggleSwitch(
                    getter = { get(draft) },
                    setter = { value -> set(draft, value) },
                )
            },
        )
    }

    /**
     * The factory ignores the draft and onClick runs as given; in every use here, it opens another
     * screen with this one as parent.
     */
    private fun actionButton(
        id: String,
        category: SettingCategory,
        title: String,
        description: String,
        buttonLabel: String,
        visible: (JmuSettingsEditor) -> Boolean = { true },
        onClick: () -> Unit,
    ): SettingEntry {
        return SettingEntry(
            id = id,
            category = category,
            title = title,
            description = description,
            visible = visible,
            widgetFactory = { _ ->
                ActionButtonWidget(buttonLabel, onClick)
            },
        )
    }

    /**
     * Integer settings go through the Double-based ModernSlider: the bounds and step are widened,
     * and the setter truncates with toInt, so 7.9 is stored as 7.
     */
    private fun sliderInt(
        id: String,
        category: SettingCategory,
        title: String,
        description: String,
        min: Int,
        max: Int,
        step: Int,
        get: (JmuSettingsEditor) -> Int,
        set: (JmuSettingsEditor, Int) -> Unit,
        visible: (JmuSettingsEditor) -> Boolean = { true },
    ): SettingEntry {
        return SettingEntry(
            id = id,
            category = category,
            title = title,
            description = description,
            visible = visible,
            widgetFactory = { draft ->
                ModernSlider(
                    min = min.toDouble(),
                    max = max.toDouble(),
                    step = step.toDouble(),
                    getter = { get(draft).toDouble() },
                    setter = { value -> set(draft, value.toInt()) },
                    formatter = { value -> value.toInt().toString() },
                )
            },
        )
    }

    /**
     * Float values round-trip through Double. The label uses %.1f with Locale.US, so the decimal
     * separator is a dot in every locale; 0.66 shows as 0.7.
     */
    private fun sliderFloat(
        id: String,
        category: SettingCategory,
        title: String,
        description: String,
        min: Float,
        max: Float,
        step: Float,
        get: (JmuSettingsEditor) -> Float,
        set: (JmuSettingsEditor, Float) -> Unit,
        visible: (JmuSettingsEditor) -> Boolean = { true },
    ): SettingEntry {
        return SettingEntry(
            id = id,
            category = category,
            title = title,
            description = description,
            visible = visible,
            widgetFactory = { draft ->
                ModernSlider(
                    min = min.toDouble(),
                    max = max.toDouble(),
                    step = step.toDouble(),
                    getter = { get(draft).toDouble() },
                    setter = { value -> set(draft, value.toFloat()) },
                    formatter = { value -> "%.1f".format(Locale.US, value) },
                )
            },
        )
    }

    /**
     * Doubles pass straight through, and the label uses two decimals, so 1.5 shows as 1.50.
     */
    private fun sliderDouble(
        id: String,
        category: SettingCategory,
        title: String,
        description: String,
        min: Double,
        max: Double,
        step: Double,
        get: (JmuSettingsEditor) -> Double,
        set: (JmuSettingsEditor, Double) -> Unit,
        visible: (JmuSettingsEditor) -> Boolean = { true },
    ): SettingEntry {
        return SettingEntry(
            id = id,
            category = category,
            title = title,
            description = description,
            visible = visible,
            widgetFactory = { draft ->
                ModernSlider(
                    min = min,
                    max = max,
                    step = step,
                    getter = { get(draft) },
                    setter = { value -> set(draft, value) },
                    formatter = { value -> "%.2f".format(Locale.US, value) },
                )
            },
        )
    }

    /**
     * Pairs a declared entry with the one widget built for it. Because the widget is created once,
     * it keeps its state across filtering and tab changes.
     */
    private data class RuntimeSetting(
        val entry: SettingEntry,
        val widget: SettingWidget,
    )

    /**
     * Snapshot of one drawn card for a single frame. widgetX and widgetY are the anchor that
     * Card.render returned, passed back into mouseClicked, mouseDragged and mouseReleased.
     */
    private data class RenderedSetting(
        val setting: RuntimeSetting,
        val widgetX: Int,
        val widgetY: Int,
    )
}
