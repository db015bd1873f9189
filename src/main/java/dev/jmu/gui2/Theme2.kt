/*
 * Holds constant colors, spacing, radii, elevation, effect switches, sizes and typography offsets
 * that GUI code reads by name, grouped into nested objects. Colors are 32-bit Int values; a hex
 * literal above 0x7FFFFFFF is a Long in Kotlin and so needs .toInt(), while smaller literals are
 * Int already. Every member is const, so values are inlined where read, and code that passes its
 * own literals instead, like the Done button and feather values in the message selector, does not
 * follow changes made here.
 */
package dev.jmu.gui2

/**
 * Shared design values: colors, spacing, radii, elevation, effects, sizes and typography.
 */
object Theme2 {
    /**
     * Several names share one value, such as BACKGROUND_TOP and BACKGROUND_BOTTOM, or
     * SIDEBAR_ACCENT, SIDEBAR_ICON_ACTIVE and BUTTON_BORDER, so each must be edited on its own.
     */
    object Colors {
        // Shell backdrop
        const val BACKGROUND_TOP = 0xFF0A0F1A.toInt()
        const val BACKGROUND_BOTTOM = 0xFF0A0F1A.toInt()
        /**
         * Needs no .toInt() because the literal fits in a signed Int; the same holds for the other
         * constants written without it.
         */
        const val BACKGROUND_DIM = 0x400A0F1A

        /**
         * The message selector fills its modal with this color.
         */
        const val PANEL_TOP = 0xF0111827.toInt()
        const val PANEL_BOTTOM = 0xF00F1520.toInt()
        const val PANEL_BORDER = 0xFF2A4A78.toInt()

        const val CARD_TOP = 0xE0192740.toInt()
        const val CARD_BOTTOM = 0xD8142236.toInt()
        /**
         * The message selector uses this as the border of both its modal and its list panel.
         */
        const val CARD_BORDER = 0xB8476996.toInt()
        const val CARD_SHADOW = 0x2438BDF8

        // Primary buttons
        const val BUTTON_TOP = 0xFF2563EB.toInt()
        const val BUTTON_BOTTOM = 0xFF1D4ED8.toInt()
        const val BUTTON_BORDER = 0xFF60A5FA.toInt()
        const val BUTTON_TOP_HOVER = 0xFF3B82F6.toInt()
        const val BUTTON_BOTTOM_PRESSED = 0xFF1E40AF.toInt()

        // Left nav
        const val SIDEBAR_SHELL_TOP = 0xA1081018.toInt()
        const val SIDEBAR_SHELL_BOTTOM = 0x8E070B12.toInt()
        const val SIDEBAR_SHELL_BORDER = 0x5A31495F

        const val SIDEBAR_PILL_TOP = 0x2C162030
        const val SIDEBAR_PILL_BOTTOM = 0x20131A27
        const val SIDEBAR_PILL_ACTIVE_TOP = 0xC82A446C.toInt()
        const val SIDEBAR_PILL_ACTIVE_BOTTOM = 0xB31E324F.toInt()
        const val SIDEBAR_PILL_BORDER = 0x38435772

        const val SIDEBAR_BADGE_TOP = 0x46152236
        const val SIDEBAR_BADGE_BOTTOM = 0x36101925
        const val SIDEBAR_BADGE_ACTIVE_TOP = 0xD14A79B8.toInt()
        const val SIDEBAR_BADGE_ACTIVE_BOTTOM = 0xBA315985.toInt()
        /**
         * The message selector draws its expander text in this color.
         */
        const val SIDEBAR_ACCENT = 0xFF60A5FA.toInt()

        const val SIDEBAR_ICON_BG = 0xFF1A2740.toInt()
        const val SIDEBAR_ICON_ACTIVE = 0xFF60A5FA.toInt()

        const val TOGGLE_TRACK_OFF_TOP = 0xFF1A2740.toInt()
        const val TOGGLE_TRACK_OFF_BOTTOM = 0xFF152035.toInt()
        const val TOGGLE_TRACK_ON_TOP = 0xFF3FB950.toInt()
        const val TOGGLE_TRACK_ON_BOTTOM = 0xFF2EA043.toInt()
        const val TOGGLE_GLOW = 0x553FB950
        const val TOGGLE_KNOB_TOP = 0xFFFFFFFF.toInt()
        const val TOGGLE_KNOB_BOTTOM = 0xFFE6EDF3.toInt()
        const val TOGGLE_KNOB_BORDER = 0xFFD0D7DE.toInt()

        const val SLIDER_TRACK = 0xD8142236.toInt()
        const val SLIDER_FILL_TOP = 0xC44E88C8.toInt()
        const val SLIDER_FILL_BOTTOM = 0xAF34679A.toInt()
        const val VALUE_CHIP_TOP = 0xD0152234.toInt()
        const val VALUE_CHIP_BOTTOM = 0xC0101928.toInt()

        /**
         * Fill of the message selector's list panel.
         */
        const val INPUT_TOP = 0xFF0C1220.toInt()
        const val INPUT_BOTTOM = 0xFF0A0F1A.toInt()
        const val INPUT_BORDER = 0xFF2A4A78.toInt()

        const val SUBPANEL_TOP = 0x7A0D1422
        const val SUBPANEL_BOTTOM = 0x68090F19
        const val SUBPANEL_BORDER = 0x8A35537E.toInt()

        const val SEGMENT_BG_TOP = 0xFF111827.toInt()
        const val SEGMENT_BG_BOTTOM = 0xFF0F1520.toInt()
        const val SEGMENT_ACTIVE_TOP = 0xFF1A2740.toInt()
        const val SEGMENT_ACTIVE_BOTTOM = 0xFF152035.toInt()
        const val SEGMENT_BORDER = 0xFF2A4A78.toInt()

        /**
         * TEXT_TITLE colors the selector's heading and Done label, and TEXT_BODY its option
         * labels.
         */
        const val TEXT_TITLE = 0xFFFFFFFF.toInt()
        const val TEXT_BODY = 0xFFE2E8F0.toInt()
        const val TEXT_MUTED = 0xFF94A3B8.toInt()
        const val TEXT_DIM = 0xFF64748B.toInt()

        const val SHADOW = 0x502563EB
        const val TOGGLE_SHADOW = 0x40000000
    }

    object Spacing {
        const val XS = 4
        /**
         * SM is the left inset of row text in the message selector.
         */
        const val SM = 8
        const val MD = 12
        const val LG = 16
        const val XL = 24
        const val XXL = 32

        const val CARD_ICON_GAP = 40
    }

    object Radius {
        const val SMALL = 6f
        const val MEDIUM = 10f
        const val LARGE = 14f
        const val XL = 16f
        const val PILL = 999f

        /**
         * CARD rounds the selector modal, while MEDIUM and SMALL round its list and Done button.
         */
        const val CARD = 12f
        const val SEGMENT = 8f
    }

    object Elevation {
        const val PANEL_SHADOW = 6f
        const val CARD_SHADOW = 4f
        const val CONTROL_SHADOW = 2f
        const val GLOW_RADIUS = 8f
    }

    object UiFx {
        const val ENABLE_BLUR_BACKGROUND = false
        const val ENABLE_BLUR_OVERLAY = false

        /**
         * The message selector passes its own feather literal of the same value, so changing this
         * does not reach it.
         */
        const val FEATHER = 0.7f

        const val BORDER_PX = 1f

        const val SHADOW_OFFSET_Y = 0f
        const val SHADOW_OFFSET_X = 0f
    }

    object Sizes {
        const val HEADER_HEIGHT = 62
        const val FOOTER_HEIGHT = 0
        const val SIDEBAR_WIDTH = 184
        const val SIDEBAR_ITEM_HEIGHT = 36
        const val CARD_HEIGHT = 46
        const val CARD_PAD = 9
        const val CARD_SPACING = 4
        const val SEARCH_HEIGHT = 32
        const val ICON_BUTTON = 32
        const val TOGGLE_TRACK_W = 44
        const val TOGGLE_TRACK_H = 22
        const val TOGGLE_KNOB_SIZE = 16
        const val TOGGLE_PAD = 3
        const val SEGMENT_W = 88
        const val SEGMENT_H = 26
        const val SLIDER_W = 240
        const val SLIDER_H = 28

        const val MAX_GUI_SCALE = 2
    }

    object Typography {
        const val HEADER_TITLE_Y = 7
        const val HEADER_SUBTITLE_GAP = 3
    }
}
