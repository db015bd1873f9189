/*
 * Maps pickaxe abilities to per-level AbilityStats and resolves free-typed ability names to
 * AbilityId through a normalized alias index built once from every enum entry. Lookups return null
 * for unknown names, abilities or levels.
 */
package dev.jmu.feature

object PickaxeAbilityTable {
    /**
     * Only levels 1 to 3 are listed, and the second value is null for PICKOBULUS alone.
     */
    private val statsByAbility: Map<AbilityId, Map<Int, AbilityStats>> = mapOf(
        AbilityId.PICKOBULUS to mapOf(
            1 to AbilityStats(60, null),
            2 to AbilityStats(50, null),
            3 to AbilityStats(40, null)
        ),
        AbilityId.TUNNEL_VISION to mapOf(
            1 to AbilityStats(120, 30),
            2 to AbilityStats(110, 30),
            3 to AbilityStats(100, 30)
        ),
        AbilityId.MANIAC_MINER to mapOf(
            1 to AbilityStats(120, 25),
            2 to AbilityStats(120, 30),
            3 to AbilityStats(120, 35)
        ),
        AbilityId.GEMSTONE_INFUSION to mapOf(
            1 to AbilityStats(120, 20),
            2 to AbilityStats(120, 25),
            3 to AbilityStats(120, 30)
        ),
        AbilityId.SHEER_FORCE to mapOf(
            1 to AbilityStats(120, 20),
            2 to AbilityStats(120, 25),
            3 to AbilityStats(120, 30)
        ),
        AbilityId.MINING_SPEED_BOOST to mapOf(
            1 to AbilityStats(120, 10),
            2 to AbilityStats(120, 15),
            3 to AbilityStats(120, 20)
        )
    )

    private val abilityByAlias: Map<String, AbilityId> = buildMap {
        AbilityId.entries.forEach { abilityId ->
            abilityId.normalizedAliases.forEach { alias ->
                put(alias, abilityId)
            }
        }
    }

    fun resolveAbilityId(rawName: String): AbilityId? {
        // For example, " Mining  Speed Boost " is looked up as "mining speed boost".
        return abilityByAlias[normalizeAbilityLookupText(rawName)]
    }

    fun statsFor(abilityId: AbilityId, level: Int): AbilityStats? {
        return statsByAbility[abilityId]?.get(level)
    }
}
