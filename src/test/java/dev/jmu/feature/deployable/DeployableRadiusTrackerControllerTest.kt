/*
 * Runs DeployableRadiusTrackerController against a stub world. Before each test the client gets a
 * new level and player; armor stands wear textured player heads, and each tick takes a
 * WispSettings radius mode. Own placements create markers in runtime.activeLanternsById. The test
 * follows one marker through replacement, takeover by a nearby stand, clearing on a mode change,
 * and expiry.
 */
package dev.jmu.feature.deployable

import dev.jmu.config.model.WispRadiusMode
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.DeployableRadiusTracker.LanternType
import java.util.Base64
import java.util.UUID
import net.minecraft.GameProfile
import net.minecraft.Item
import net.minecraft.ProfileComponent
import net.minecraft.class_1304
import net.minecraft.class_1531
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_746
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class DeployableRadiusTrackerControllerTest {
    private val client = class_310.method_1551()
    /**
     * Every controller call in a test reads and writes this one runtime.
     */
    private val runtime = DeployableRadiusTrackerState()
    private val everyone = WispSettings(radiusMode = WispRadiusMode.EVERYONE)
    private val youOnly = WispSettings(radiusMode = WispRadiusMode.YOU_ONLY)
    private lateinit var level: class_638
    private lateinit var player: class_746

    /**
     * Puts a fresh level and player into field_1687 and field_1724 of the client before each test,
     * so no entities or markers carry over.
     */
    @BeforeEach
    fun world() {
        level = class_638()
        player = class_746(level, GameProfile(UUID.randomUUID(), "Me"), null)
        client.field_1687 = level
        client.field_1724 = player
    }

    /**
     * The head's profile carries a textures property: Base64 of a JSON skin entry ending in
     * textureHash. The stand is placed at x and added to level.entities, where the controller can
     * find it.
     */
    private fun stand(x: Double, textureHash: String): class_1531 {
        val json = """{"textures":{"SKIN":{"url":"http://textures.minecraft.net/texture/$textureHash"}}}"""
        val profile = GameProfile(UUID.randomUUID(), "", mapOf("textures" to listOf(GameProfile.Property("textures", Base64.getEncoder().encodeToString(json.toByteArray())))))
        val head = class_1799(Item.of("player_head"), 1).set(class_9334.field_49617, ProfileComponent(profile))
        return class_1531(level).apply { this.x = x; equipment[class_1304.field_6169] = head }.also { level.entities += it }
    }

    /**
     * field_6012 on the player rises by one before every onTick, so each call sees a later value
     * than the one before.
     */
    private fun ticks(times: Int, settings: WispSettings) = repeat(times) {
        player.field_6012++
        DeployableRadiusTrackerController.onTick(runtime, client, settings)
    }

    /**
     * Lists each marker as its type and whether it came from the player's own placement; the ids
     * are left out.
     */
    private fun markers() = runtime.activeLanternsById.values.map { it.type to it.isOwnPlacement }

    @Test
    fun ownPlacementReplacesTheLastOneIsTakenOverByItsStandAndEndsOnModeChangeOrExpiry() {
        ticks(1, everyone)
        DeployableRadiusTrackerController.onOwnPlacement(runtime, LanternType.WISP, class_243(9.0, 0.0, 0.0), everyone)
        // The second placement, at x 1, replaces the first at x 9, so one own WISP marker remains.
        DeployableRadiusTrackerController.onOwnPlacement(runtime, LanternType.WISP, class_243(1.0, 0.0, 0.0), everyone)
        assertEquals(listOf(LanternType.WISP to true), markers())

        // The stand is placed 0.5 from that placement. After 20 ticks the marker is still WISP and
        // own, and its single key is non-negative.
        stand(1.5, "6ec1a6957f02a4258e64dc7c520463d92647888499845d784ef0e7abe8f38402")
        ticks(20, everyone)
        assertEquals(listOf(LanternType.WISP to true), markers())
        assertTrue(runtime.activeLanternsById.keys.single() >= 0)

        // One tick in YOU_ONLY mode clears every marker, the player's own included.
        ticks(1, youOnly)
        assertTrue(runtime.activeLanternsById.isEmpty())
        DeployableRadiusTrackerController.onOwnPlacement(runtime, LanternType.MITHRIL, class_243(1.0, 0.0, 0.0), youOnly)
        // The MITHRIL marker still stands 5,980 ticks after placement and is gone after 40 more,
        // so its lifetime lies between those two counts.
        ticks(5980, youOnly)
        assertEquals(listOf(LanternType.MITHRIL to true), markers())
        ticks(40, youOnly)
        assertTrue(runtime.activeLanternsById.isEmpty())
    }
}
