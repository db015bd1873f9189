// Stand-in for Minecraft: the client level (blocks, entities, time, scoreboard, particle spawns).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Entities sit in one list with no chunk storage; players are filtered from that list on every
 * call.
 */
public class class_638 extends class_1937 {
    public final List<class_1297> entities = new ArrayList<>();
    public final class_268 scoreboard = new class_268();
    public RegistryKey dimension = new RegistryKey(class_2960.method_60655("minecraft", "overworld"));
    public long gameTime;
    public long timeOfDay;
    public int simulationDistance = 12;

    public class_268 method_8428() {
        return scoreboard;
    }

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities) if (entity instanceof class_742 player) players.add(player);
        return players;
    }

    /** Every chunk counts as loaded. */
    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    public int method_39024() {
        return simulationDistance;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public RegistryKey method_27983() {
        return dimension;
    }

    /** One level tick: every entity ages and keeps its position as the previous one. */
    public void method_8441() {
        for (class_1297 entity : entities) {
            entity.method_22862();
            entity.field_6012++;
        }
    }

    /** Time from the server. */
    public void method_29089(long gameTime, long dayTime, boolean tickDayTime) {
        this.gameTime = gameTime;
        this.timeOfDay = dayTime;
    }

    /**
     * Both flags are ignored, so every call spawns a particle; Minecraft may skip a particle by
     * distance or by the particles option.
     */
    public void method_8466(class_2394 options, boolean force, boolean canSpawnOnMinimal,
                            double x, double y, double z, double xd, double yd, double zd) {
        class_310.method_1551().particleEngine.method_3056(options, x, y, z, xd, yd, zd);
    }

    public void method_8406(class_2394 options, double x, double y, double z, double xd, double yd, double zd) {
        class_310.method_1551().particleEngine.method_3056(options, x, y, z, xd, yd, zd);
    }
}
