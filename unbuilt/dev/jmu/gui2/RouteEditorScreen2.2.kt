package dev.jmu.gui2

import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointRoute
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

class RouteEditorScreen2(
    private val parent: class_437?,
    private val routeName: String
) : class_437(class_2561.method_43470("Route Editor")) {

    private val guiScaleLock = GuiScaleLock(2)
    private var closing = false
    /**
     * Stays null until init finds a route named routeName.
     */
    private var originalRoute: WaypointRoute? = null
    private var workingRoute: WaypointRoute? = null
    private val drafts = mutableListOf<RowDraft>()
    private val rowHeight = 24
    private var confirmDiscardBounds = intArrayOf(0, 0, 0, 0)
    private var confirmCancelBounds = intArrayOf(0, 0, 0, 0)

    private data class Layout(
        val panelX: Int,
        val panelY: Int,
        val panelW: Int,
        val panelH: Int,
        val listX: Int,
        val listY: Int,
        val listW: Int,
        val listH: Int,
        val headerY: Int,
        val viewportX: Int,
        val viewportY: Int,
        val viewportW: Int,
        val viewportH: Int,
        val scrollbarX: Int,
        val scrollbarY: Int,
        val scrollbarW: Int,
        val scrollbarH: Int,
        val backX: Int,
        val backY: Int,
        val backW: Int,
        val backH: Int,
        val addX: Int,
        val addY: Int,
        val addW: Int,
        val addH: Int,
        val addPickobulusX: Int,
        val addPickobulusY: Int,
        val addPickobulusW: Int,
        val addPickobulusH: Int,
        val saveX: Int,
        val saveY: Int,
        val saveW: Int,
        val saveH: Int,
        val titleX: Int,
        val titleY: Int
    )

    override fun method_25426() {
        super.method_25426()
        // Skipped once closing is set, so a screen that is shutting down does not apply the scale
        // lock again.
        if (!closing) guiScaleLock.apply(this.field_22787)
        // Runs on every init call, so the route is fetched by name again and the working copy is
        // rebuilt, replacing any unsaved edits.
        originalRoute = RouteManager.getRouteByName(routeName)
        // If no route has this name, the screen closes at once, workingRoute stays null and no
        // drafts are built.
        if (originalRoute == null) {
            closeNow()
            return
        }
        // Edits go to a copy so the stored route stays untouched until saved
        workingRoute = originalRoute?.deepCopy()
        rebuildDrafts()
    }

    // Intentionally empty: the default screen background is not drawn
    override fun method_25420(
        ctx: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float
    ) {
    }

    // Intentionally empty: the default background blur is not applied
    override fun method_57734(ctx: class_332) {
    }

}
