/*
 * Holds mutable fields: an entry list, a region flag, tick counters, cooldowns, a route signature
 * and choice, and two flags.
 */
package dev.jmu.feature.pickobulus

class PickobulusState {
	val entries = mutableListOf<PickobulusEntry>()
	var inTargetRegion = false
	var outsideRegionTicks = 0
	var scanCooldown = 0
	var scoreboardPollCooldown = 0
	var scoreboardWarmupTicks = 0
	var lastRouteSignature = 0
	var routeChoice: PickobulusRouteChoice? = null
	var watchedTriggerWaypointWasResolved = false
	var renderedAirSummaryPrintedThisLobby = false
}
