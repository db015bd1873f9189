package dev.jmu.gui2.layout

/** Padding / margins applied around a [Rect]. */
data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    companion object {
        val ZERO = Insets(0, 0, 0, 0)
        fun all(px: Int) = Insets(px, px, px, px)
        /**
         * h is used for both left and right, and v for both top and bottom.
         */
        fun symmetric(h: Int, v: Int) = Insets(h, v, h, v)
    }

    /** Returns the rect shrunk by these insets. */
    fun apply(rect: Rect): Rect = rect.inset(this)

}
