package dev.jmu.gui2

import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.layout.Rect
import net.minecraft.class_2561
import net.minecraft.class_437

class RouteEditorScreen2(
    private val parent: class_437?,
    private val routeName: String,
) : class_437(class_2561.method_43470("Route Editor")) {

    private var hudHolePadLeftPx: Int = 0
    private var hudHolePadTopPx: Int = 0
    private var hudHolePadRightPx: Int = 0
    private var hudHolePadBottomPx: Int = 0
    private val guiScaleLock: GuiScaleLock = GuiScaleLock()

    private var closing: Boolean = false
    private var originalRoute: WaypointRoute? = null
    private var workingRoute: WaypointRoute? = null
    /**
     * Each coordinate is kept as raw text, so input that does not yet parse as a number can still
     * be held while it is being typed.
     */
    private val drafts: MutableList<RowDraft> = mutableListOf()

    private var dirty: Boolean = false
    private var showDiscardConfirm: Boolean = false
    private var scrollY: Double = 0.0
    private var maxScroll: Double = 0.0
    private var draggingScrollbar: Boolean = false
    private var scrollbarGrabOffset: Double = 0.0

    private val rowHeight: Int = 0
    private var focusedField: FieldRef? = null

    private data class RowDraft(
        var number: String,
        var x: String,
        var y: String,
        var z: String,
    )

    private enum class FieldKind { NUMBER, X, Y, Z }
    /**
     * Pairs a row number with one of its four fields.
     */
    private data class FieldRef(val row: Int, val kind: FieldKind)

    private data class RoundedExcludeRect(val rect: Rect, val radius: Int)

    /**
     * Both bounds start as empty arrays, so they hold no coordinates until the discard prompt has
     * been laid out.
     */
    private var confirmDiscardBounds = IntArray(0)
    private var confirmCancelBounds = IntArray(0)

    private companion object {
        const val BACK_LABEL = "Back"
        const val DELETE_LABEL = "X"
        const val CHECK_LABEL = "v"
    }

}
