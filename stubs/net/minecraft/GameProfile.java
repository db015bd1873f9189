// Stand-in for the game's player profile (uuid, name, and properties such as skin "textures").
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public record GameProfile(UUID id, String name, Map<String, List<Property>> properties) {
    public GameProfile(UUID id, String name) {
        this(id, name, new HashMap<>());
    }

    /** One profile property. */
    public record Property(String name, String value) {
    }
}
