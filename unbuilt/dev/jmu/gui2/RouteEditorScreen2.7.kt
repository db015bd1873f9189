package dev.jmu.gui2

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.data.QuickWarpStepType
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.sqrt
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

class RouteEditorScreen2 private constructor() : class_437(class_2561.method_43470("Route Editor 2")) {

    private lateinit var routeName:  String
    private lateinit var drafts:    MutableList<RowDraft>
    private var workingRoute: WaypointRoute? = null
    private var dirty    = false

    // --- Inline cell editing --------------------------------------------------

    private var focusedField: FieldRef? = null

    private enum class FieldKind { NUMBER, X, Y, Z }

    // Runs [draw] in scissor strips to the left and right of a rounded rectangle, following its corners.
    private inline fun drawRoundedScissorBands(
        ctx: class_332,
        clipLeft: Int,
        clipRight: Int,
        exTop: Int,
        exBottom: Int,
        exLeft: Int,
        exRight: Int,
        radiusPx: Int,
        draw: () -> Unit
    ) {
        // Clamps the radius to half the width and half the height, so the top and bottom corner
        // strips never overlap; a negative radius becomes 0.
        val r = radiusPx.coerceAtLeast(0).coerceAtMost((exRight - exLeft) / 2).coerceAtMost((exBottom - exTop) / 2)
        // A zero radius, which also happens when the box is under 2px wide or tall, needs only one
        // strip on each side.
        if (r <= 0) {
            if (exLeft > clipLeft && exBottom > exTop) {
                ctx.method_44379(clipLeft, exTop, exLeft, exBottom)
                draw()
                ctx.method_44380()
            }

            if (clipRight > exRight && exBottom > exTop) {
                ctx.method_44379(exRight, exTop, clipRight, exBottom)
                draw()
                ctx.method_44380()
            }
            return
        }
        // The corner height is cut into 4 to 8 strips: r=6 gives six 1px strips, and r=20 gives
        // eight strips of 2 or 3px.
        val bands = r.coerceIn(4, 8)

        for (i in 0 until bands) {
            // Integer division makes consecutive strips tile exactly from exTop to exTop + r with
            // no gaps or overlap.
            val y1 = exTop + i * r / bands
            val y2 = exTop + (i + 1) * r / bands
            val inset = roundedCornerInset(r, i, bands)

            if (exLeft + inset > clipLeft && y2 > y1) {
                ctx.method_44379(clipLeft, y1, exLeft + inset, y2)
                draw()
                ctx.method_44380()
            }

            if (clipRight > exRight - inset && y2 > y1) {
                ctx.method_44379(exRight - inset, y1, clipRight, y2)
                draw()
                ctx.method_44380()
            }
        }

        val middleTop = exTop + r
        val middleBottom = exBottom - r
        if (exLeft > clipLeft && middleBottom > middleTop) {
            ctx.method_44379(clipLeft, middleTop, exLeft, middleBottom)
            draw()
            ctx.method_44380()
        }

        if (clipRight > exRight && middleBottom > middleTop) {
            ctx.method_44379(exRight, middleTop, clipRight, middleBottom)
            draw()
            ctx.method_44380()
        }

        for (i in 0 until bands) {
            val y1 = exBottom - r + i * r / bands
            val y2 = exBottom - r + (i + 1) * r / bands
            // Reversing the band index mirrors the top corners, so the inset grows toward the
            // bottom edge.
            val inset = roundedCornerInset(r, bands - 1 - i, bands)

            if (exLeft + inset > clipLeft && y2 > y1) {
                ctx.method_44379(clipLeft, y1, exLeft + inset, y2)
                draw()
                ctx.method_44380()
            }

            if (clipRight > exRight - inset && y2 > y1) {
                ctx.method_44379(exRight - inset, y1, clipRight, y2)
                draw()
                ctx.method_44380()
            }
        }
    }

    private fun roundedCornerInset(radius: Int, bandIndex: Int, bandCount: Int): Int {
        if (radius <= 0 || bandCount <= 0) return 0
        // Samples the circle at each band's centre. For radius 8 and band 0 of 4: t=0.125, y=1,
        // dy=7, xOffset=sqrt(15)≈3.87, so the inset is 4.
        val bandCenterT = (bandIndex + 0.5f) / bandCount.toFloat()
        val y = bandCenterT * radius
        val dy = radius - y
        // Keeps float rounding from passing a negative value to sqrt.
        val xOffset = sqrt((radius * radius - dy * dy).coerceAtLeast(0f))
        return (radius - xOffset).toInt().coerceIn(0, radius)
    }

    /**
     * Interpolates each ARGB channel separately; t is clamped and results truncate toward zero.
     */
    private fun lerpColor(a: Int, b: Int, t: Float): Int {
        val clamped = t.coerceIn(0f, 1f)
        val aA = (a ushr 24) and 0xFF; val aR = (a ushr 16) and 0xFF
        val aG = (a ushr 8) and 0xFF;  val aB = a and 0xFF
        val bA = (b ushr 24) and 0xFF; val bR = (b ushr 16) and 0xFF
        val bG = (b ushr 8) and 0xFF;  val bB = b and 0xFF
        val rA = (aA + (bA - aA) * clamped).toInt()
        val rR = (aR + (bR - aR) * clamped).toInt()
        val rG = (aG + (bG - aG) * clamped).toInt()
        val rB = (aB + (bB - aB) * clamped).toInt()
        return (rA shl 24) or (rR shl 16) or (rG shl 8) or rB
    }

    private fun isQuickWarpRoute(): Boolean = VariantCompat.isQuickWarpRoute(routeName)

    private fun isStoredRotationRow(row: Int): Boolean {
        val route = workingRoute ?: return false
        return row in route.waypoints.indices && route.waypoints[row].normalizedQuickWarpStepType().usesStoredRotation()
    }

    private fun tryAppendFocusedFieldText(text: String): Boolean {
        val field = focusedField ?: return false
        // Only single typed characters are appended; pasted or multi-character text is rejected.
        if (text.length != 1) return false
        // Treats a comma as a decimal point.
        val normalized = if (text == ",") "." else text
        val current = getDraftText(field.row, field.kind)
        val ch = normalized[0]
        // A decimal point is allowed only in the X/Y/Z cells of stored-rotation rows, and only
        // once.
        val canAppendDecimal = field.kind != FieldKind.NUMBER && isStoredRotationRow(field.row) && ch == '.' && '.' !in current
        // A minus sign is accepted only as the first character.
        if (!ch.isDigit() && !(ch == '-' && current.isEmpty()) && !canAppendDecimal) {
            return false
        }
        setDraftText(field.row, field.kind, current + normalized)
        return true
    }

    private fun cycleWaypointType(row: Int) {
        val route = workingRoute ?: return
        if (row !in route.waypoints.indices) return

        val current = route.waypoints[row]
        val nextType = current.normalizedQuickWarpStepType().next()
        val player = field_22787?.field_1724
        // Seeds rotation only when all three stored values are zero, so an existing rotation
        // survives cycling; without a player it falls back to 0.
        val shouldInitializeStoredRotation = nextType.usesStoredRotation()
            && current.quickWarpYaw == 0f
            && current.quickWarpPitch == 0f
            && current.quickWarpRandomization == 0f
        // Fills the position from the player only for EXACT steps whose coordinates are all zero.
        val shouldSeedPositionAnchor =
            nextType == QuickWarpStepType.EXACT &&
                current.x == 0 &&
                current.y == 0 &&
                current.z == 0 &&
                player != null

        var updated = if (shouldInitializeStoredRotation) {
            current.copy(
                quickWarpStepType = nextType,
                quickWarpYaw = player?.method_36454() ?: 0f,
                quickWarpPitch = player?.method_36455() ?: 0f
            )
        } else {
            current.copy(quickWarpStepType = nextType)
        }

        if (shouldSeedPositionAnchor) {
            updated = updated.copy(
                x = player.method_31477(),
                y = player.method_31478(),
                z = player.method_31479()
            )
        }
        route.waypoints[row] = updated
        // The draft is rebuilt because the row's columns can switch between coordinates and
        // rotation values.
        drafts[row] = draftForWaypoint(updated)
        if (focusedField?.row == row) {
            // Focus is cleared because the focused text was just replaced.
            focusedField = null
        }
        dirty = true
    }

    private fun draftForWaypoint(wp: WaypointData): RowDraft =
        if (isQuickWarpRoute() && wp.normalizedQuickWarpStepType().usesStoredRotation()) {
            RowDraft(wp.number.toString(), formatStepValue(wp.quickWarpYaw), formatStepValue(wp.quickWarpPitch), formatStepValue(wp.quickWarpRandomization))
        } else {
            RowDraft(wp.number.toString(), wp.x.toString(), wp.y.toString(), wp.z.toString())
        }

    private fun formatStepValue(value: Float): String {
        // Rounds to two decimals: 12.5 gives "12.5", 3.0 gives "3" and 1.234 gives "1.23";
        // Locale.US keeps '.' as the separator.
        val rounded = (value * 100f).roundToInt() / 100f
        return if (rounded == rounded.toInt().toFloat()) rounded.toInt().toString()
        else String.format(Locale.US, "%.2f", rounded).trimEnd('0').trimEnd('.')
    }

    private fun stepTypeRect(l: Layout, rowY: Int): IntArray = intArrayOf(l.viewportX + 32, rowY + 3, 48, 16)

}
