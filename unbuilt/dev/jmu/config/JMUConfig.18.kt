package dev.jmu.config

/**
 * One shared instance holds these settings as plain mutable properties. Nothing here checks
 * ranges, so any Int, Float or String assigned is kept as given.
 */
object JMUConfig {
    var showStatsHudTitle: Boolean = true

    var gemstoneProfitShowTitle: Boolean = true

    var campfirePopupFadeInTicks: Int = 4
    var campfirePopupStayTicks: Int = 40
    var campfirePopupFadeOutTicks: Int = 10
    var campfirePopupX: Int = -1
    var campfirePopupY: Int = -1
    var campfirePopupScale: Float = 1f

    var campfirePopupCountdownText: String = "{seconds}"
    var campfirePopupFinalText: String = "CAMP!!"
    /**
     * The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt() keeps the
     * low 32 bits, which gives a negative Int whose top byte is 0xFF. The other color literals
     * that start with FF need the same conversion.
     */
    var campfirePopupCountdownColor: Int = 0xFFFFAA00.toInt()
    var campfirePopupFinalColor: Int = 0xFFFF5555.toInt()

    var wispPopupFadeInTicks: Int = 4
    var wispPopupStayTicks: Int = 40
    var wispPopupFadeOutTicks: Int = 10
    var wispPopupX: Int = -1
    var wispPopupY: Int = -1
    var wispPopupScale: Float = 1f
    var wispPopupCountdownText: String = "WISP {seconds}"
    var wispPopupFinalText: String = "Place!"
    var wispPopupCountdownColor: Int = 0xFF88DCFF.toInt()
    var wispPopupFinalColor: Int = 0xFF55FFFF.toInt()

    var abilityPopupFadeInTicks: Int = 4
    var abilityPopupStayTicks: Int = 40
    var abilityPopupFadeOutTicks: Int = 10
    var abilityPopupX: Int = -1
    var abilityPopupY: Int = -1
    var abilityPopupScale: Float = 1f
    var abilityPopupCountdownText: String = "{seconds}"
    var abilityPopupFinalText: String = "Ability Ready!"
    var abilityPopupCountdownColor: Int = 0xFFFFAA00.toInt()
    var abilityPopupFinalColor: Int = 0xFFFFD700.toInt()

    var corpsePopupCorpsesText: String = "{lapis} Lapis"
    var corpsePopupMayhemText: String = "Mayhem: {mayhem}"
    var corpsePopupEventText: String = "{event}"
    var corpsePopupCorpsesColor: Int = 0
    var corpsePopupMayhemColor: Int = 0
    var corpsePopupEventColor: Int = 0

    var grieferPopupTitleText: String = "{title}"

    var grieferPopupTitleColor: Int = 0xFFFF5555.toInt()
    var grieferPopupNamesColor: Int = 0xFFFFFFFF.toInt()

    var shaftSpawnPopupText: String = "Mineshaft Spawned in {seconds}s"
    var shaftSpawnPopupColor: Int = 0xFF79C8FF.toInt()

    var trackLastLobbyPrintToChat: Boolean = false

    /**
     * Each Draft is its own instance with a property for every setting in JMUConfig. Assigning to
     * a Draft never changes the object's properties, and nothing in this file copies values in
     * either direction.
     */
    class Draft {
        var showStatsHudTitle: Boolean = true

        var gemstoneProfitShowTitle: Boolean = true

        var trackLastLobbyPrintToChat: Boolean = false

        var campfirePopupFadeInTicks: Int = 4
        var campfirePopupStayTicks: Int = 40
        var campfirePopupFadeOutTicks: Int = 10
        var campfirePopupX: Int = -1
        var campfirePopupY: Int = -1
        var campfirePopupScale: Float = 1f
        var campfirePopupCountdownText: String = "{seconds}"
        var campfirePopupFinalText: String = "CAMP!!"
        /**
         * Draft colors start at 0 rather than the object's color defaults. A fresh Draft therefore
         * holds none of those colors until they are assigned.
         */
        var campfirePopupCountdownColor: Int = 0
        var campfirePopupFinalColor: Int = 0

        var wispPopupFadeInTicks: Int = 4
        var wispPopupStayTicks: Int = 40
        var wispPopupFadeOutTicks: Int = 10
        var wispPopupX: Int = -1
        var wispPopupY: Int = -1
        var wispPopupScale: Float = 1f
        var wispPopupCountdownText: String = "WISP {seconds}"
        var wispPopupFinalText: String = "Place!"
        var wispPopupCountdownColor: Int = 0
        var wispPopupFinalColor: Int = 0

        var abilityPopupFadeInTicks: Int = 4
        var abilityPopupStayTicks: Int = 40
        var abilityPopupFadeOutTicks: Int = 10
        var abilityPopupX: Int = -1
        var abilityPopupY: Int = -1
        var abilityPopupScale: Float = 1f
        var abilityPopupCountdownText: String = "{seconds}"
        var abilityPopupFinalText: String = "Ability Ready!"
        var abilityPopupCountdownColor: Int = 0
        var abilityPopupFinalColor: Int = 0

        var corpsePopupCorpsesText: String = "{lapis} Lapis"
        var corpsePopupMayhemText: String = "Mayhem: {mayhem}"
        var corpsePopupEventText: String = "{event}"
        var corpsePopupCorpsesColor: Int = 0
        var corpsePopupMayhemColor: Int = 0
        var corpsePopupEventColor: Int = 0

        var grieferPopupTitleText: String = "{title}"
        var grieferPopupTitleColor: Int = 0
        var grieferPopupNamesColor: Int = 0

        var shaftSpawnPopupText: String = "Mineshaft Spawned in {seconds}s"
        var shaftSpawnPopupColor: Int = 0
    }
}
