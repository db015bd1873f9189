/*
 * Holds the spacing, radius, size and colour constants that the drawing helpers and widgets share;
 * as const vals they are inlined into each caller when it is compiled.
 */
package dev.jmu.client.gui.ui

object UiTheme {
    /**
     * Values use the same integer units as the draw coordinates; e.g. Card places its text
     * CARD_PADDING to the right of its left edge.
     */
    const val OUTER_PADDING = 12
    const val CARD_PADDING = 10
    const val ROW_GAP = 8

    const val SHELL_RADIUS = 14
    const val CARD_RADIUS = 10
    const val TAB_RADIUS = 9
    const val CONTROL_RADIUS = 10

    const val SIDEBAR_WIDTH = 180
    const val HEADER_HEIGHT = 56
    const val FOOTER_HEIGHT = 42
    const val ICON_BUTTON_SIZE = 24

    /**
     * Hex literals above 0x7FFFFFFF are typed Long in Kotlin, so toInt() turns each into the Int
     * that the draw calls take while keeping the same bit pattern.
     */
    const val COLOR_BACKDROP = 0xC80A0F18.toInt()
    const val COLOR_SHELL = 0xFF111A2A.toInt()
    const val COLOR_SHELL_BORDER = 0xFF25354F.toInt()

    const val COLOR_SIDEBAR = 0xFF0E1626.toInt()
    const val COLOR_CARD = 0xFF141F31.toInt()
    const val COLOR_CARD_HOVER = 0xFF1A2940.toInt()
    const val COLOR_CARD_BORDER = 0xFF2A3A56.toInt()

    const val COLOR_TAB = 0xFF111D30.toInt()
    const val COLOR_TAB_HOVER = 0xFF17253A.toInt()
    const val COLOR_TAB_SELECTED = 0xFF1A2D46.toInt()

    const val COLOR_ACCENT = 0xFF46A7FF.toInt()
    const val COLOR_ACCENT_SOFT = 0x553EA8FF.toInt()
    const val COLOR_ON = 0xFF57CF76.toInt()
    const val COLOR_OFF = 0xFF2A3A55.toInt()
    const val COLOR_CONTROL_BG = 0xFF102038.toInt()
    const val COLOR_SEPARATOR = 0xFF22324D.toInt()

    const val COLOR_TEXT_PRIMARY = 0xFFE6EEFF.toInt()
    const val COLOR_TEXT_SECONDARY = 0xFFA6B5CF.toInt()
    const val COLOR_TEXT_MUTED = 0xFF72839E.toInt()
}
