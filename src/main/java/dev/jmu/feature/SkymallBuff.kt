/*
 * The six Sky Mall buffs. The constant name, not displayName, is stored, so renaming a constant
 * stops saved values from matching.
 */
package dev.jmu.feature

/**
 * The Sky Mall buff of the current SkyBlock day; persisted by name, shown by displayName.
 */
enum class SkymallBuff(val displayName: String) {
    MINING_SPEED("Mining Speed"),
    MINING_FORTUNE("Mining Fortune"),
    MORE_POWDER("More Powder"),
    ABILITY_COOLDOWN("Ability Cooldown"),
    GOBLIN_CHANCE("Goblin Chance"),
    TITANIUM_DROPS("Titanium Drops"),
}
