// Stand-in for Fabric Loader (net.fabricmc.api): the client entrypoint the host calls once at start.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
