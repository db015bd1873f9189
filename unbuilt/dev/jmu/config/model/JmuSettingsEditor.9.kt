package dev.jmu.config.model

/**
 * Getters and setters for the wisp, QoL and griefer-tracking settings.
 * Each setter replaces the settings with a copy that changes one value.
 */
class JmuSettingsEditor(private var settings: JmuSettings) {

	// -----------------------------------------------------------------------
	// Wisp settings
	// -----------------------------------------------------------------------

	// A blank text falls back to "Place!"
	var wispPopupFinalText: String
		get() = settings.wisp.wispPopupFinalText
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupFinalText = value.ifBlank { "Place!" })) }

	/**
	 * Each set builds a new wisp copy and a new top-level copy, so code still holding the old
	 * settings object keeps the old values.
	 */
	var wispPopupCountdownColor: Int
		get() = settings.wisp.wispPopupCountdownColor
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupCountdownColor = value)) }

	var wispPopupFinalColor: Int
		get() = settings.wisp.wispPopupFinalColor
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupFinalColor = value)) }

	var showLastShaftSpawnHud: Boolean
		get() = settings.wisp.showLastShaftSpawnHud
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(showLastShaftSpawnHud = value)) }

	var mayhemHudEnabled: Boolean
		get() = settings.wisp.mayhemHudEnabled
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudEnabled = value)) }

	/**
	 * Position and scale values are stored as given. Only the final text has a fallback here.
	 */
	var mayhemHudX: Int
		get() = settings.wisp.mayhemHudX
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudX = value)) }

	var mayhemHudY: Int
		get() = settings.wisp.mayhemHudY
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudY = value)) }

	var mayhemHudScale: Float
		get() = settings.wisp.mayhemHudScale
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudScale = value)) }

	// -----------------------------------------------------------------------
	// Gemstone Profit
	// -----------------------------------------------------------------------

	var gemstoneProfitPriceTypeIsSellOffer: Boolean
		get() = settings.wisp.gemstoneProfitPriceTypeIsSellOffer
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(gemstoneProfitPriceTypeIsSellOffer = value)) }

	/**
	 * Both gemstone profit flags live in the wisp group, so they are copied through settings.wisp
	 * like the wisp values above.
	 */
	var gemstoneProfitGemQualityIsFlawless: Boolean
		get() = settings.wisp.gemstoneProfitGemQualityIsFlawless
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(gemstoneProfitGemQualityIsFlawless = value)) }

	// -----------------------------------------------------------------------
	// QoL — Track Griefers

	var trackGriefersEnabled: Boolean
		get() = settings.qol.trackGriefersEnabled
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackGriefersEnabled = value)) }

	/**
	 * The getter hands out a fresh copy, so adding or removing names on it changes nothing until
	 * the list is assigned back. The setter copies too, so later edits to the passed list don't
	 * reach the settings.
	 */
	var trackedGrieferNames: MutableList<String>
		get() = settings.qol.trackedGrieferNames.toMutableList()
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackedGrieferNames = value.toList())) }

	var trackGriefersPrintChat: Boolean
		get() = settings.qol.trackGriefersPrintChat
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackGriefersPrintChat = value)) }

	var trackGriefersPopupEnabled: Boolean
		get() = settings.qol.trackGriefersPopupEnabled
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackGriefersPopupEnabled = value)) }

	var grieferPopupShowTitle: Boolean
		get() = settings.qol.grieferPopupShowTitle
		set(value) { settings = settings.copy(qol = settings.qol.copy(grieferPopupShowTitle = value)) }

	var grieferPopupShowNames: Boolean
		get() = settings.qol.grieferPopupShowNames
		set(value) { settings = settings.copy(qol = settings.qol.copy(grieferPopupShowNames = value)) }
}
