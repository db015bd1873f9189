/*
 * Lists six mining abilities, each with a display name and a set of aliases stored in normalized
 * form for matching text.
 */
package dev.jmu.feature

enum class AbilityId(val displayName: String, aliases: Set<String>) {
	PICKOBULUS("Pickobulus", setOf("Pickobulus")),
	TUNNEL_VISION("Tunnel Vision", setOf("Tunnel Vision")),
	MANIAC_MINER("Maniac Miner", setOf("Maniac Miner")),
	GEMSTONE_INFUSION("Gemstone Infusion", setOf("Gemstone Infusion")),
	SHEER_FORCE("Sheer Force", setOf("Sheer Force")),
	MINING_SPEED_BOOST("Mining Speed Boost", setOf("Mining Speed Boost"));

	/**
	 * Built once per constant; the linked set keeps alias order and merges aliases that normalize
	 * to the same text.
	 */
	val normalizedAliases: Set<String> = aliases.mapTo(linkedSetOf()) { normalizeAbilityLookupText(it) }
}
