/*
 * Wraps plain strings as text components in one of six fonts under the jmu namespace. Each font id
 * feeds a style built once when the object initializes. Each text helper attaches its matching
 * style, so a caller picks a font by picking the helper.
 */
package dev.jmu.ui.font

import dev.jmu.compat.mc.McCompat
import net.minecraft.class_11719
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960

object JmuFont {
    val ID: class_2960 = McCompat.identifier("jmu", "jmu")
    val ID_REGULAR: class_2960 = McCompat.identifier("jmu", "jmu_regular")
    val ID_CARD: class_2960 = McCompat.identifier("jmu", "jmu_card")

    val ID_LG: class_2960 = McCompat.identifier("jmu", "jmu_lg")
    val ID_XL: class_2960 = McCompat.identifier("jmu", "jmu_xl")

    val ID_NAV: class_2960 = McCompat.identifier("jmu", "jmu_nav")

    /**
     * The styles are shared by every call. The ids must be declared above them because object
     * properties initialize in declaration order, and a style built before its id would read null.
     */
    private val STYLE = class_2583.field_24360.method_27704(class_11719.class_11721(ID))
    private val STYLE_REGULAR = class_2583.field_24360.method_27704(class_11719.class_11721(ID_REGULAR))
    private val STYLE_CARD = class_2583.field_24360.method_27704(class_11719.class_11721(ID_CARD))

    private val STYLE_LG = class_2583.field_24360.method_27704(class_11719.class_11721(ID_LG))
    private val STYLE_XL = class_2583.field_24360.method_27704(class_11719.class_11721(ID_XL))

    private val STYLE_NAV = class_2583.field_24360
        .method_27704(class_11719.class_11721(ID_NAV))

    /**
     * Each call builds a new component. For example, text("Play") gives content "Play" carrying
     * STYLE, and the same holds for each sibling helper with its own style.
     */
    fun text(s: String): class_2561 =
        class_2561.method_43470(s).method_27696(STYLE)

    fun textRegular(s: String): class_2561 =
        class_2561.method_43470(s).method_27696(STYLE_REGULAR)

    fun textCard(s: String): class_2561 =
        class_2561.method_43470(s).method_27696(STYLE_CARD)

    fun textLg(s: String): class_2561 =
        class_2561.method_43470(s).method_27696(STYLE_LG)

    fun textXl(s: String): class_2561 =
        class_2561.method_43470(s).method_27696(STYLE_XL)

    fun textNav(s: String): class_2561 =
        class_2561.method_43470(s).method_27696(STYLE_NAV)
}
