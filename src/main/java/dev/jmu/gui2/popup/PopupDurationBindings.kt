/*
 * Exposes the popup timing rows of a settings screen as bindings that pair each popup's label and
 * default ticks with getter and setter lambdas over one JmuSettingsEditor draft. rows fixes the
 * display order and calls binding once per popup, and binding chooses the draft properties for
 * each id. The lambdas capture the draft, so every read or write goes to that same editor object
 * when invoked, not when the binding is built.
 */
package dev.jmu.gui2.popup

import dev.jmu.config.model.JmuSettingsEditor

object PopupDurationBindings {
    /**
     * Returns 8 rows when includeLittlefoot is true and 7 when false, always in the order written
     * here, so callers that index rows must allow for the Littlefoot row being absent.
     */
    fun rows(draft: JmuSettingsEditor, includeLittlefoot: Boolean): List<PopupDurationBinding> = buildList {
        add(binding(PopupDurationId.SHAFT_SPAWN, draft))
        add(binding(PopupDurationId.CORPSE, draft))
        add(binding(PopupDurationId.GRIEFER, draft))
        add(binding(PopupDurationId.LAST_LOBBY, draft))
        // Littlefoot sits between Same Lobby and Campfire Final; when it is skipped, Campfire
        // Final moves up from index 5 to index 4 and every row after it shifts by one.
        if (includeLittlefoot) add(binding(PopupDurationId.LITTLEFOOT, draft))
        add(binding(PopupDurationId.CAMPFIRE, draft))
        add(binding(PopupDurationId.PICKAXE_ABILITY, draft))
        add(binding(PopupDurationId.WISP, draft))
    }

    /**
     * The when covers every PopupDurationId with no else branch, so a new enum constant fails to
     * compile until a branch is added here. Each call builds a fresh binding.
     */
    fun binding(id: PopupDurationId, draft: JmuSettingsEditor): PopupDurationBinding = when (id) {
        PopupDurationId.SHAFT_SPAWN -> PopupDurationBinding(
            id = id,
            label = "Shaft Spawn",
            defaults = PopupDurationDefaults(4, 90, 16),
            fadeIn = { draft.shaftSpawnPopupFadeInTicks },
            setFadeIn = { draft.shaftSpawnPopupFadeInTicks = it },
            stay = { draft.shaftSpawnPopupStayTicks },
            setStay = { draft.shaftSpawnPopupStayTicks = it },
            fadeOut = { draft.shaftSpawnPopupFadeOutTicks },
            setFadeOut = { draft.shaftSpawnPopupFadeOutTicks = it },
        )
        PopupDurationId.CORPSE -> PopupDurationBinding(
            id = id,
            label = "Corpse",
            defaults = PopupDurationDefaults(4, 40, 16),
            fadeIn = { draft.corpsePopupFadeInTicks },
            setFadeIn = { draft.corpsePopupFadeInTicks = it },
            stay = { draft.corpsePopupStayTicks },
            setStay = { draft.corpsePopupStayTicks = it },
            fadeOut = { draft.corpsePopupFadeOutTicks },
            setFadeOut = { draft.corpsePopupFadeOutTicks = it },
        )
        PopupDurationId.GRIEFER -> PopupDurationBinding(
            id = id,
            label = "Griefer",
            defaults = PopupDurationDefaults(5, 60, 10),
            fadeIn = { draft.grieferPopupFadeInTicks },
            setFadeIn = { draft.grieferPopupFadeInTicks = it },
            stay = { draft.grieferPopupStayTicks },
            setStay = { draft.grieferPopupStayTicks = it },
            fadeOut = { draft.grieferPopupFadeOutTicks },
            setFadeOut = { draft.grieferPopupFadeOutTicks = it },
        )
        // The label reads Same Lobby while the values are stored in the draft's trackLastLobby
        // properties.
        PopupDurationId.LAST_LOBBY -> PopupDurationBinding(
            id = id,
            label = "Same Lobby",
            defaults = PopupDurationDefaults(5, 40, 10),
            fadeIn = { draft.trackLastLobbyPopupFadeInTicks },
            setFadeIn = { draft.trackLastLobbyPopupFadeInTicks = it },
            stay = { draft.trackLastLobbyPopupStayTicks },
            setStay = { draft.trackLastLobbyPopupStayTicks = it },
            fadeOut = { draft.trackLastLobbyPopupFadeOutTicks },
            setFadeOut = { draft.trackLastLobbyPopupFadeOutTicks = it },
        )
        PopupDurationId.LITTLEFOOT -> PopupDurationBinding(
            id = id,
            label = "Littlefoot",
            defaults = PopupDurationDefaults(5, 30, 5),
            fadeIn = { draft.littlefootPopupFadeInTicks },
            setFadeIn = { draft.littlefootPopupFadeInTicks = it },
            stay = { draft.littlefootPopupStayTicks },
            setStay = { draft.littlefootPopupStayTicks = it },
            fadeOut = { draft.littlefootPopupFadeOutTicks },
            setFadeOut = { draft.littlefootPopupFadeOutTicks = it },
        )
        // Campfire Final, Ability Final and Wisp Final share the defaults (4, 40, 10) but write to
        // separate draft properties, so editing one leaves the other two unchanged.
        PopupDurationId.CAMPFIRE -> PopupDurationBinding(
            id = id,
            label = "Campfire Final",
            defaults = PopupDurationDefaults(4, 40, 10),
            fadeIn = { draft.campfirePopupFadeInTicks },
            setFadeIn = { draft.campfirePopupFadeInTicks = it },
            stay = { draft.campfirePopupStayTicks },
            setStay = { draft.campfirePopupStayTicks = it },
            fadeOut = { draft.campfirePopupFadeOutTicks },
            setFadeOut = { draft.campfirePopupFadeOutTicks = it },
        )
        // PICKAXE_ABILITY reads and writes the draft's ability properties, whose names lack the
        // pickaxe prefix.
        PopupDurationId.PICKAXE_ABILITY -> PopupDurationBinding(
            id = id,
            label = "Ability Final",
            defaults = PopupDurationDefaults(4, 40, 10),
            fadeIn = { draft.abilityPopupFadeInTicks },
            setFadeIn = { draft.abilityPopupFadeInTicks = it },
            stay = { draft.abilityPopupStayTicks },
            setStay = { draft.abilityPopupStayTicks = it },
            fadeOut = { draft.abilityPopupFadeOutTicks },
            setFadeOut = { draft.abilityPopupFadeOutTicks = it },
        )
        // Wisp Final is the last branch and also the last row that rows adds.
        PopupDurationId.WISP -> PopupDurationBinding(
            id = id,
            label = "Wisp Final",
            defaults = PopupDurationDefaults(4, 40, 10),
            fadeIn = { draft.wispPopupFadeInTicks },
            setFadeIn = { draft.wispPopupFadeInTicks = it },
            stay = { draft.wispPopupStayTicks },
            setStay = { draft.wispPopupStayTicks = it },
            fadeOut = { draft.wispPopupFadeOutTicks },
            setFadeOut = { draft.wispPopupFadeOutTicks = it },
        )
    }
}
