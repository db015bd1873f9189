/*
 * Holds the mutable pickaxe ability state that PickaxeAbilityHud reads and updates on each render.
 */
package dev.jmu.feature.pickaxeability

import dev.jmu.feature.AbilityCastSnapshot
import dev.jmu.feature.DrillAbilitySnapshot

class PickaxeAbilityState {
  val castListeners: MutableList<(AbilityCastSnapshot) -> Unit> = mutableListOf()
  var rightClickDrillSnapshot: DrillAbilitySnapshot? = null
  var rightClickSnapshotMs: Long = 0L
  var shaftResetReadyUntilMs: Long = 0L

  var initialized: Boolean = false
  @Volatile var currentCast: AbilityCastSnapshot? = null
  var lastCountdownPingSecond: Int = -1
  /**
   * A value of -1 matches no cast, so the first cast still gets its ready popup.
   */
  var lastReadyPopupCastTimeMs: Long = -1L
  var readyPopupUntilMs: Long = 0L
  var suppressReadyPopupForCurrentCast: Boolean = false
}
