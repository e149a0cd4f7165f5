package dev.ua._klaidi4_.astrion.engine.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log channels of the engine and the mod. Profiling lines appear only with the system property
 * astrion.profile=true, since they would flood the log every frame.
 */
public final class AstrionLogger {

    private static final Logger ENGINE = Logger.getLogger("Astrion/Engine");
    private static final Logger MOD = Logger.getLogger("Astrion");
    /**
     * Read once when the class loads. Setting the property later has no effect.
     */
    private static final boolean PROFILE = Boolean.getBoolean("astrion.profile");

    private AstrionLogger() {
    }

    public static void engineDebug(String message) {
        // FINE is below the INFO level that java.util.logging shows by default, so these lines
        // need a lower level configured.
        ENGINE.fine(message);
    }

    public static void engineWarn(String message) {
        ENGINE.warning(message);
    }

    public static void engineError(String message, Throwable t) {
        ENGINE.log(Level.SEVERE, message, t);
    }

    /**
     * Logs the time since startNanos, a System.nanoTime() value, in milliseconds.
     */
    public static void engineProfile(String label, long startNanos) {
        // Example: 1,500,000 ns elapsed gives "label: 1.500 ms". String.format uses the default
        // locale, so the decimal separator may differ.
        if (PROFILE) ENGINE.info(String.format("%s: %.3f ms", label, (System.nanoTime() - startNanos) / 1_000_000.0));
    }

    public static void modDebug(String message) {
        MOD.fine(message);
    }

    public static void modInfo(String message) {
        MOD.info(message);
    }
}
