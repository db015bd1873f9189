/*
 * Top-level settings panel that lays out a header, a tab sidebar and a content panel, and routes
 * input and frames to them. Settings come from RootSettingsCatalog, built against the shared draft
 * editor and a RootCatalogActions holding this panel's callbacks. rebuildAdapters refills the
 * per-tab and advanced section lists, and refreshContentEntries picks the current list and filters
 * it by the search text before handing it to the content panel. Header callbacks, tab selection,
 * resets and catalog actions all end in one or both of those two steps. When the advanced flag is
 * set, the sidebar is neither laid out, ticked, rendered nor clicked, and content shows the
 * advanced sections.
 */
package dev.jmu.gui2.components

import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.gui2.settings.CatalogContext
import dev.jmu.gui2.settings.RootCatalogActions
import dev.jmu.gui2.settings.RootSettingsCatalog

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332

class RootComponent(
    private val font: class_327,
    private val draft: JmuSettingsEditor,
    private val onOpenFolder: () -> Unit,
    private val onMoveGui: () -> Unit = {},
    private val onOpenCorpsePopupCustomizer: () -> Unit = {},
    private val onOpenShaftSpawnPopupCustomizer: () -> Unit = {},
    private val onOpenGrieferPopupCustomizer: () -> Unit = {},
    private val onOpenPopupCustomizer: () -> Unit = {},
    private val onOpenPopupTicks: () -> Unit = {},
    private val onOpenLastLobbyPopupCustomizer: () -> Unit = {},
    private val onOpenCampfirePopupCustomizer: () -> Unit = {},
    private val onOpenAbilityPopupCustomizer: () -> Unit = {},
    private val onOpenWispPopupCustomizer: () -> Unit = {},
    private val onResetDraft: () -> Unit
) : UiComponent() {

    // Can be replaced by rebuildAdapters when the catalog gives this tab no sections.
    private var activeTab = TabId.GENERAL
    // A non-blank query makes refreshContentEntries search all tabs instead of only activeTab.
    private var globalSearchText = ""
    private var showAdvanced = false

    // The last two lambdas and the trailing one call back into this panel, so catalog entries can
    // show a status message, rebuild the catalog or refresh the content. They capture this panel
    // before header and content exist, so they are only safe to invoke after construction.
    private val catalogActions = RootCatalogActions(
        draft, onMoveGui, onOpenCorpsePopupCustomizer, onOpenShaftSpawnPopupCustomizer,
        onOpenGrieferPopupCustomizer, onOpenPopupCustomizer, onOpenPopupTicks,
        onOpenLastLobbyPopupCustomizer, onOpenCampfirePopupCustomizer,
        onOpenAbilityPopupCustomizer, onOpenWispPopupCustomizer,
        { showStatusMessage("All Settings Untoggled") }, { rebuildAdapters() }
    ) { refreshContentEntries() }

    private val header = HeaderComponent(
        font = font,
        versionProvider = { "v0.5.0 for 1.21.11" },
        onFolderClick = onOpenFolder,
        onResetClick = {
            val mc = class_310.method_1551()
            mc.method_1507(ConfirmResetScreen(mc.field_1755, onConfirm = { resetToDefaults() }))
        },
        onGearClick = {
            showAdvanced = !showAdvanced
            rebuildAdapters()
            refreshContentEntries()
        },
        onBackClick = {
            if (content.canNavigateBack()) {
                content.navigateBack()
            } else if (showAdvanced) {
                showAdvanced = false
                refreshContentEntries()
            }
        },
        onSearchChanged = { query ->
            globalSearchText = query
            refreshContentEntries()
        },
    )
    private val sidebar = SidebarComponent(
        font = font,
        tabs = { visibleTabs() },
        selectedTab = { activeTab },
        onTabSelected = { tab -> setActiveTab(tab) },
    )
    private val content = ContentPanelComponent(font)

    // Both lists stay empty until the init block's first rebuildAdapters call, and each reset or
    // gear click replaces them.
    private var sectionsByTab: Map<TabId, List<CardSection>> = emptyMap()
    private var advancedSections: List<CardSection> = emptyList()

    private var sidebarRect = Rect(0, 0, 0, 0)
    private var contentRect = Rect(0, 0, 0, 0)

    // ── Status message overlay ────────────────────────────────────────────────

    private var statusMessage: String? = null
    // Wall-clock deadline in milliseconds, compared against System.currentTimeMillis in
    // renderStatusMessage.
    private var statusMessageUntilMs = 0L

    // Runs after every property above is initialized, which rebuildAdapters and setActiveTab need
    // because they touch content and header.
    init {
        rebuildAdapters()
        setActiveTab(activeTab)
    }

    override fun measure(availW: Int, availH: Int): Size = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds

        // For bounds (0, 0, 400, 300): header 62 tall, body at x=8, y=70, width 384 and height
        // 300-62-16=222.
        val headerH = 62
        header.layout(Rect(bounds.x, bounds.y, bounds.w, headerH))

        val bodyY = bounds.y + headerH + 8
        val bodyH = bounds.h - headerH - 16
        val bodyX = bounds.x + 8
        val bodyW = bounds.w - 16

        if (showAdvanced) {
            sidebarRect = Rect(0, 0, 0, 0)
            contentRect = Rect(bodyX, bodyY, bodyW, bodyH)
            content.setScope("advanced")
            content.layout(contentRect)
        } else {
            val sideW = 184
            val contentGap = 12
            sidebarRect = Rect(bodyX, bodyY, sideW, bodyH)
            sidebar.layout(sidebarRect)
            // Continuing the example, content starts 12 past the sidebar's right edge and is
            // 384-184-12=188 wide.
            contentRect = Rect(sidebarRect.right() + contentGap, bodyY, bodyW - sideW - contentGap, bodyH)
            content.setScope(activeTab.name)
            content.layout(contentRect)
        }
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        header.showAdvanced = showAdvanced
        // Re-synced every tick because content navigation can change without going through
        // refreshContentEntries.
        header.showBackNavigation = content.canNavigateBack() || showAdvanced
        header.navigationTitle = content.currentSectionTitle()
        header.tick(mouseX, mouseY, delta)

        if (!showAdvanced) {
            sidebar.tick(mouseX, mouseY, delta)
        }

        content.tick(mouseX, mouseY, delta)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        Gui2RenderProc.drawPanel(ctx, bounds.x, bounds.y, bounds.w, bounds.h)
        if (!showAdvanced) {
            sidebar.render(ctx, mouseX, mouseY, delta)
        }
        header.render(ctx, mouseX, mouseY, delta)
        content.render(ctx, mouseX, mouseY, delta)

        renderStatusMessage(ctx)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (header.mouseClicked(mouseX, mouseY, button)) return true
        // In advanced mode the sidebar is skipped, matching its zeroed rect and the fact that it
        // is not rendered.
        if (!showAdvanced && sidebar.mouseClicked(mouseX, mouseY, button)) return true
        if (content.mouseClicked(mouseX, mouseY, button)) return true
        return false
    }

    // Release, drag and scroll go only to the content panel; header and sidebar never see them.
    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        return content.mouseReleased(mouseX, mouseY, button)
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        return content.mouseDragged(mouseX, mouseY, button, dragX, dragY)
    }

    override fun mouseScrolled(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        return content.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)
    }

    override fun keyPressed(event: class_11908): Boolean {
        // Content gets keys first, then the header, and only a key code of 256 left unhandled by
        // both steps back a section, and only when content can navigate back.
        if (content.keyPressed(event)) return true
        if (header.keyPressed(event)) return true
        if (event.comp_4795() == 256 && content.canNavigateBack()) {
            content.navigateBack()
            return true
        }
        return false
    }

    override fun charTyped(event: class_11905): Boolean {
        if (content.charTyped(event)) return true
        return header.charTyped(event)
    }

    fun setActiveTab(tab: TabId) {
        // Choosing the tab that is already active while inside a section steps back one level
        // instead of reselecting the tab.
        if (tab == activeTab && content.canNavigateBack()) {
            content.navigateBack()
            refreshContentEntries()
            return
        }
        activeTab = tab
        content.setTab(tab)
        refreshContentEntries()
    }

    fun navigateToSection(sectionTitle: String) {
        content.navigateToSection(sectionTitle)
        refreshContentEntries()
    }

    // Header state is updated here too, so it is correct before the next tick.
    private fun refreshContentEntries() {
        header.showAdvanced = showAdvanced
        header.showBackNavigation = content.canNavigateBack() || showAdvanced
        header.navigationTitle = content.currentSectionTitle()

        if (showAdvanced) {
            content.setSections(filterSections(advancedSections))
            return
        }

        // With a query, sections from every tab are merged, so results are not limited to the
        // active tab.
        val baseSections = if (globalSearchText.isBlank()) {
            sectionsByTab[activeTab].orEmpty()
        } else {
            sectionsByTab.values.flatten()
        }
        val filteredSections = filterSections(baseSections)
        content.setSections(filteredSections)
    }

    private fun filterSections(baseSections: List<CardSection>): List<CardSection> {
        if (globalSearchText.isBlank()) return baseSections

        // Sections with no matching entry are dropped; the others are rebuilt with their title,
        // subtitle and overview flag and only the matching entries.
        return baseSections.mapNotNull { section ->
            val filteredEntries = section.entries.filter { it.matches(globalSearchText) }
            if (filteredEntries.isEmpty()) null else CardSection(
                title = section.title,
                subtitle = section.subtitle,
                entries = filteredEntries,
                hiddenInOverview = section.hiddenInOverview,
            )
        }
    }

    // The draft is reset first, so the rebuilt catalog reads the default values.
    private fun resetToDefaults() {
        onResetDraft()
        rebuildAdapters()
        refreshContentEntries()
    }

    // If the active tab ends up with no sections, it falls back to the first visible tab, or
    // GENERAL when no tab has any.
    private fun rebuildAdapters() {
        val catalog = RootSettingsCatalog.build(CatalogContext(draft, catalogActions))
        sectionsByTab = catalog.sectionsByTab
        advancedSections = catalog.advancedSections
        if (sectionsByTab[activeTab].isNullOrEmpty()) {
            activeTab = visibleTabs().firstOrNull() ?: TabId.GENERAL
            content.setTab(activeTab)
        }
    }

    // Keeps TabId declaration order and hides tabs whose section list is missing or empty.
    private fun visibleTabs(): List<TabId> = TabId.entries.filter { tab ->
        !sectionsByTab[tab].isNullOrEmpty()
    }

    private fun showStatusMessage(message: String) {
        statusMessage = message
        // The message stays for 2200 ms after the latest call; a new call replaces both the text
        // and the deadline.
        statusMessageUntilMs = System.currentTimeMillis() + 2200L
    }

    private fun renderStatusMessage(ctx: class_332) {
        val message = statusMessage ?: return
        // An expired message is cleared only here, on the first frame drawn after its deadline.
        if (System.currentTimeMillis() > statusMessageUntilMs) {
            statusMessage = null
            return
        }

        // A text 100 wide gives a 128×24 pill, centered horizontally with its bottom edge 16 above
        // the panel bottom.
        val width = Gui2Text.width(font, message) + 28
        val height = 24
        val x = bounds.x + (bounds.w - width) / 2
        val y = bounds.bottom() - 16 - height
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, width, height, 999f,
            -333961415, -535816153, -1436778590,
            1f, 405232266,
            4f, 0f, 0f, 0.7f,
        )
        Gui2Text.drawCentered(ctx, font, message, x + width / 2, y + (height - font.field_2000) / 2, 0xFFFFFFFF.toInt())
    }
}
