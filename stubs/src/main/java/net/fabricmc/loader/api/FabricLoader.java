// Stand-in for the host's Fabric loader API: only what the mod calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("astrion.gameDir", "run"));
    }

    /** The game folder: system property astrion.gameDir, default "run". */
    Path getGameDir();
}
