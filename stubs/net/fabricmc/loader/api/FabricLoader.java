// Stand-in for Fabric Loader (net.fabricmc.loader.api): the host's config directory and the one loaded mod.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** -Djmu.gameDir=DIR gives DIR/config; otherwise run/config under the working directory. */
    public Path getConfigDir() {
        String gameDir = System.getProperty("jmu.gameDir");
        return gameDir != null ? Path.of(gameDir, "config") : Path.of("run", "config").toAbsolutePath();
    }

    /** The host loads jmu, and NoFrills once a script gives it a chat rule (verb `nofrills`). */
    public boolean isModLoaded(String id) {
        // Fabric Loader answers from the mods found at launch, so its answer cannot change within
        // a run.
        return "jmu".equals(id) || "nofrills".equals(id) && !nofrills.Main.chatRules.isEmpty();
    }
}
