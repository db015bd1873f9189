package dev.jmu.app

import net.minecraft.GameProfile
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_634
import net.minecraft.class_638
import net.minecraft.class_640
import net.minecraft.class_746
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.UUID

class SnapshotStoreTest {
    @Test
    fun captureJoinsPlayerSidebarAndCleanTabLinesUntilCleared() {
        val client = class_310.method_1551()
        val level = class_638()
        client.field_1687 = level
        client.field_1724 = class_746(level, GameProfile(UUID.randomUUID(), "Steve"), null)
        level.scoreboard.setSidebar(class_2561.method_43470("§eSKYBLOCK"), listOf("§701/15/26 m12AB", "⏣ §bDwarven Base Camp"))
        val alex = UUID.randomUUID()
        client.connection = class_634().apply {
            players[alex] = class_640(GameProfile(alex, "Alex")).apply { displayName = class_2561.method_43470(" §a[MVP§c+§a]\u00A0Alex ") }
        }

        val store = SnapshotStore()
        store.capture(client) { 42L }
        assertEquals(
            GameSnapshot(42L, "Steve", true, "SKYBLOCK", listOf("01/15/26 m12AB", "⏣ Dwarven Base Camp"), tabLines = listOf("[MVP+] Alex")),
            store.current,
        )
        store.clear()
        assertEquals(GameSnapshot.EMPTY, store.current)
    }
}
