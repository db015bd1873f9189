// Stand-in for Minecraft: an item's profile component (the profile of a player head).
package net.minecraft;

public record ProfileComponent(GameProfile profile) {
    public GameProfile method_73313() {
        return profile;
    }
}
