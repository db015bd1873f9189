/*
 * Turns settings-screen controls into changes on a shared settings draft and calls to UI callbacks
 * that the caller supplies. The popup-opening methods just forward to injected lambdas, and most
 * of these default to no-ops, so any callback left unset silently does nothing. Each cycle method
 * moves one enum setting on the draft one step around a fixed ring, and a matching label method
 * turns the current value into display text. Cycling neither rebuilds nor refreshes, so callers
 * must call refresh or rebuildAndRefresh afterwards for the new label to show. The bulk actions
 * change state first and then trigger the UI callbacks themselves.
 */
package dev.jmu.gui2.settings

import dev.jmu.config.model.DeployableRenderMode
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.config.model.NowPlayingDisplayMode
import dev.jmu.config.model.PristineDisplayMode
import dev.jmu.config.model.WispRadiusMode
import dev.jmu.feature.GemstoneTracker
import dev.jmu.feature.MineshaftSpawnTimer
import kotlin.math.roundToInt

class RootCatalogActions(
    private val draft: JmuSettingsEditor,
    private val onMoveGui: () -> Unit,
    private val onOpenCorpsePopupCustomizer: () -> Unit,
    private val onOpenShaftSpawnPopupCustomizer: () -> Unit,
    private val onOpenGrieferPopupCustomizer: () -> Unit = {},
    private val onOpenPopupCustomizer: () -> Unit = {},
    private val onOpenPopupTicks: () -> Unit = {},
    private val onOpenLastLobbyPopupCustomizer: () -> Unit = {},
    private val onOpenCampfirePopupCustomizer: () -> Unit = {},
    private val onOpenAbilityPopupCustomizer: () -> Unit = {},
    private val onOpenWispPopupCustomizer: () -> Unit = {},
    private val onAllOffApplied: () -> Unit = {},
    private val onRebuild: () -> Unit,
    private val onRefresh: () -> Unit,
) {
    fun moveGui() = onMoveGui()
    fun openCorpsePopupCustomizer() = onOpenCorpsePopupCustomizer()
    fun openShaftSpawnPopupCustomizer() = onOpenShaftSpawnPopupCustomizer()
    fun openGrieferPopupCustomizer() = onOpenGrieferPopupCustomizer()
    fun openPopupCustomizer() = onOpenPopupCustomizer()
    fun openPopupTicks() = onOpenPopupTicks()
    fun openLastLobbyPopupCustomizer() = onOpenLastLobbyPopupCustomizer()
    fun openCampfirePopupCustomizer() = onOpenCampfirePopupCustomizer()
    fun openAbilityPopupCustomizer() = onOpenAbilityPopupCustomizer()
    fun openWispPopupCustomizer() = onOpenWispPopupCustomizer()
    // Clears the draft, then rebuilds and refreshes, and only then notifies the listener, so the
    // listener runs against the already rebuilt UI.
    fun allOff() {
        draft.turnAllSettingsOff()
        rebuildAndRefresh()
        onAllOffApplied()
    }

    // Resets the spawn timer, starts a new gemstone session and clears rolling data; it then only
    // refreshes, because no draft setting changed.
    fun resetStats() {
        MineshaftSpawnTimer.reset(false)
        GemstoneTracker.startSession()
        GemstoneTracker.resetRolling()
        onRefresh()
    }

    fun refresh() = onRefresh()

    // The rebuild runs before the refresh, so the refresh acts on the rebuilt components.
    fun rebuildAndRefresh() {
        onRebuild()
        onRefresh()
    }

    // The `when` is exhaustive with no else branch, so a new enum constant will not compile until
    // it gets a label here and a step in the matching cycle method.
    fun wispRadiusModeLabel(): String =
        when (draft.wispRadiusMode) {
            WispRadiusMode.OFF -> "Off"
            WispRadiusMode.YOU_ONLY -> "You Only"
            WispRadiusMode.EVERYONE -> "Everyone"
        }

    fun renderModeLabel(): String =
        when (draft.deployableRenderMode) {
            DeployableRenderMode.RING -> "Ring"
            DeployableRenderMode.HIGHLIGHT -> "Highlight"
            DeployableRenderMode.SPHERE -> "Sphere"
            DeployableRenderMode.SPHERE_2 -> "Sphere 2"
        }

    // Steps OFF to YOU_ONLY to EVERYONE and back to OFF.
    fun cycleWispRadiusMode() {
        draft.wispRadiusMode = when (draft.wispRadiusMode) {
            WispRadiusMode.OFF -> WispRadiusMode.YOU_ONLY
            WispRadiusMode.YOU_ONLY -> WispRadiusMode.EVERYONE
            WispRadiusMode.EVERYONE -> WispRadiusMode.OFF
        }
    }

    // Cycles deployableRenderMode, the same field renderModeLabel reads, in the order RING,
    // HIGHLIGHT, SPHERE, SPHERE_2 and back to RING.
    fun cycleWispRenderMode() {
        draft.deployableRenderMode = when (draft.deployableRenderMode) {
            DeployableRenderMode.RING -> DeployableRenderMode.HIGHLIGHT
            DeployableRenderMode.HIGHLIGHT -> DeployableRenderMode.SPHERE
            DeployableRenderMode.SPHERE -> DeployableRenderMode.SPHERE_2
            DeployableRenderMode.SPHERE_2 -> DeployableRenderMode.RING
        }
    }

    // Each of these two labels reads a boolean flag on the draft; false gives "Instant Sell" or
    // "Fine".
    fun pricingModeLabel(): String =
        if (draft.gemstoneProfitPriceTypeIsSellOffer) "Sell Offer" else "Instant Sell"

    fun gemQualityLabel(): String =
        if (draft.gemstoneProfitGemQualityIsFlawless) "Flawless" else "Fine"

    fun pristineDisplayLabel(): String =
        when (draft.pristineDisplayMode) {
            PristineDisplayMode.NORMAL -> "Normal"
            PristineDisplayMode.COMPACT -> "Compact"
            PristineDisplayMode.HIDDEN -> "Hidden"
            PristineDisplayMode.SEPARATE_GUI -> "Separate GUI"
        }

    // Steps NORMAL, COMPACT, HIDDEN, SEPARATE_GUI and wraps back to NORMAL.
    fun cyclePristineDisplayMode() {
        draft.pristineDisplayMode = when (draft.pristineDisplayMode) {
            PristineDisplayMode.NORMAL -> PristineDisplayMode.COMPACT
            PristineDisplayMode.COMPACT -> PristineDisplayMode.HIDDEN
            PristineDisplayMode.HIDDEN -> PristineDisplayMode.SEPARATE_GUI
            PristineDisplayMode.SEPARATE_GUI -> PristineDisplayMode.NORMAL
        }
    }

    fun nowPlayingDisplayLabel(): String =
        when (draft.nowPlayingDisplayMode) {
            NowPlayingDisplayMode.COMPACT -> "Compact"
            NowPlayingDisplayMode.NORMAL -> "Normal"
            NowPlayingDisplayMode.LONG -> "Long"
            NowPlayingDisplayMode.TITLE -> "Title"
        }

    // Unlike the pristine ring, this ring starts at COMPACT, so COMPACT goes to NORMAL, then LONG,
    // then TITLE, and back.
    fun cycleNowPlayingDisplayMode() {
        draft.nowPlayingDisplayMode = when (draft.nowPlayingDisplayMode) {
            NowPlayingDisplayMode.COMPACT -> NowPlayingDisplayMode.NORMAL
            NowPlayingDisplayMode.NORMAL -> NowPlayingDisplayMode.LONG
            NowPlayingDisplayMode.LONG -> NowPlayingDisplayMode.TITLE
            NowPlayingDisplayMode.TITLE -> NowPlayingDisplayMode.COMPACT
        }
    }

    // roundToInt rounds ties up, so 4.5 gives "5 blocks" and 2.4 gives "2 blocks"; a NaN value
    // throws IllegalArgumentException.
    fun blocksLabel(value: Double): String = "${value.roundToInt()} blocks"
}
