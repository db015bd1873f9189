/*
 * Maps each personal-best shaft category to its display label, colour code, chat colour and the
 * MineshaftType values it covers. A category with two shaft variants counts both toward one PB.
 * key, the constant name in lower case, is the value that gets stored. The companion supplies the
 * default key sets for summaries and saved history.
 */
package dev.jmu.data

import net.minecraft.class_124

/**
 * The PB category of a shaft: one per gem family of [MineshaftType], with each crystal variant as
 * its own category, as Jasper Crystal is. Settings and [JasperRun.shaftTypeId] store [key], so
 * renaming a constant stops saved sets and runs from matching it.
 */
enum class ShaftPbType(
    val label: String,
    val colorCode: String,
    val chatColor: class_124,
    vararg val shafts: MineshaftType,
) {
    JASPER("Jasper", "§d", class_124.field_1076, MineshaftType.JASP_1),
    JASPER_CRYSTAL("Jasper Crystal", "§d", class_124.field_1076, MineshaftType.JASP_C),
    /**
     * Some categories share a colour code and chat colour, as Tungsten and Titanium do, so colour
     * alone does not identify a category.
     */
    TUNGSTEN("Tungsten", "§7", class_124.field_1080, MineshaftType.TUNG_1),
    UMBER("Umber", "§6", class_124.field_1065, MineshaftType.UMBE_1),
    /**
     * Sapphire lists two MineshaftType values, so runs in either shaft count toward the same
     * Sapphire PB under one key.
     */
    SAPPHIRE("Sapphire", "§9", class_124.field_1078, MineshaftType.SAPP_1, MineshaftType.SAPP_2),
    AMBER("Amber", "§6", class_124.field_1065, MineshaftType.AMBE_1, MineshaftType.AMBE_2),
    AMETHYST("Amethyst", "§5", class_124.field_1064, MineshaftType.AMET_1, MineshaftType.AMET_2),
    PERIDOT("Peridot", "§2", class_124.field_1077, MineshaftType.PERI_1, MineshaftType.PERI_2),
    PERIDOT_CRYSTAL("Peridot Crystal", "§2", class_124.field_1077, MineshaftType.PERI_C),
    RUBY("Ruby", "§c", class_124.field_1061, MineshaftType.RUBY_1, MineshaftType.RUBY_2),
    RUBY_CRYSTAL("Ruby Crystal", "§c", class_124.field_1061, MineshaftType.RUBY_C),
    JADE("Jade", "§a", class_124.field_1060, MineshaftType.JADE_1, MineshaftType.JADE_2),
    OPAL("Opal", "§f", class_124.field_1068, MineshaftType.OPAL_1),
    OPAL_CRYSTAL("Opal Crystal", "§f", class_124.field_1068, MineshaftType.OPAL_C),
    TOPAZ("Topaz", "§e", class_124.field_1054, MineshaftType.TOPA_1, MineshaftType.TOPA_2),
    AQUAMARINE("Aquamarine", "§3", class_124.field_1062, MineshaftType.AQUA_1, MineshaftType.AQUA_2),
    AQUAMARINE_CRYSTAL("Aquamarine Crystal", "§3", class_124.field_1062, MineshaftType.AQUA_C),
    CITRINE("Citrine", "§4", class_124.field_1079, MineshaftType.CITR_1, MineshaftType.CITR_2),
    CITRINE_CRYSTAL("Citrine Crystal", "§4", class_124.field_1079, MineshaftType.CITR_C),
    ONYX("Onyx", "§8", class_124.field_1063, MineshaftType.ONYX_1, MineshaftType.ONYX_2),
    ONYX_CRYSTAL("Onyx Crystal", "§8", class_124.field_1063, MineshaftType.ONYX_C),
    TITANIUM("Titanium", "§7", class_124.field_1080, MineshaftType.TITA_1),
    FAIRY("Fairy", "§b", class_124.field_1075, MineshaftType.FAIR_1),
    LITTLEFOOT("Littlefoot", "§a", class_124.field_1060, MineshaftType.LITT_L);

    /**
     * Built from the constant name, so JASPER_CRYSTAL gives "jasper_crystal". Changing label does
     * not change the key.
     */
    val key: String = name.lowercase()
    /**
     * Built from label, so it reads, for example, "Jasper Crystal Run Summary".
     */
    val summaryTitle: String get() = "$label Run Summary"

    /**
     * Both defaults return a fresh LinkedHashSet of keys in a fixed order. The summary set holds
     * all 24 keys, from "jasper" to "littlefoot". The saved set holds only "jasper" and
     * "jasper_crystal".
     */
    companion object {
        /**
         * Every category prints its summary by default, in declaration order.
         */
        fun defaultSummaryKeys(): Set<String> = entries.mapTo(linkedSetOf()) { it.key }

        /**
         * Only the two Jasper categories are saved to history by default.
         */
        fun defaultSavedKeys(): Set<String> = linkedSetOf(JASPER.key, JASPER_CRYSTAL.key)
    }
}
