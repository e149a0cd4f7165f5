package dev.ua._klaidi4_.astrion;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ua._klaidi4_.astrion.backend.GLTestContext;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.module.Module;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.World;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.MixinHost;

/**
 * The host's part for tests: one stand-in game per JVM, started the way Fabric starts the mod.
 */
public final class TestGame {

    public static final class_329 HUD = new class_329();
    private static class_310 mc;

    private TestGame() {
    }

    /**
     * Once per JVM: a hidden GL window, the stand-in client (1280x720 framebuffer at GUI scale 2)
     * with a player in the overworld, a temporary game folder, the entrypoint named in
     * fabric.mod.json, and a first tick, which creates the NanoVG context and fonts.
     */
    public static synchronized class_310 start() {
        // Only the first call builds the client; later calls return the same one, and synchronized
        // keeps two first callers from building two clients.
        if (mc != null) return mc;
        try {
            // Set before the entrypoint runs, so whatever the mod writes goes to a fresh temporary
            // folder, not a shared one.
            System.setProperty("astrion.gameDir", Files.createTempDirectory("astrion-game").toString());
            long window = GLTestContext.window();
            mc = new class_310();
            // A 1280x720 framebuffer at scale factor 2 gives a 640x360 GUI, the size the HUD tests
            // assume.
            mc.method_22683().setHandle(window);
            mc.method_22683().setFramebufferSize(1280, 720);
            mc.method_22683().setScaleFactor(2);
            // Must come after mc is assigned, since newPlayer writes the player and world onto it.
            newPlayer();
            // A missing fabric.mod.json or entry fails here and is rethrown below as an
            // IllegalStateException.
            JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                    TestGame.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the first client entrypoint is started, as the mod declares one.
            String entry = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entry).getConstructor().newInstance()).onInitializeClient();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        tick();
        return mc;
    }

    /**
     * A fresh player in the overworld, set on the client.
     */
    public static class_746 newPlayer() {
        class_746 player = new class_746("Steve", UUID.randomUUID());
        player.field_6002 = new World(new class_2960("overworld"));
        mc.field_1724 = player;
        mc.field_1687 = player.field_6002;
        return player;
    }

    /**
     * One client tick, as the game's tick method would run the mod's TAIL hook.
     */
    public static void tick() {
        // Runs only the mod's TAIL hooks on method_1574, not a tick body of its own.
        MixinHost.inject(mc, "method_1574", "TAIL");
    }

    /**
     * One in-game HUD frame: the HEAD hooks, then the TAIL hooks unless one cancelled. Returns
     * whether the frame was cancelled.
     */
    public static boolean hudFrame() {
        // HEAD may cancel, which skips both the body and the TAIL hooks; every call uses a delta
        // of 0.5.
        class_4587 matrices = new class_4587();
        if (MixinHost.inject(HUD, "method_1753", "HEAD", matrices, 0.5f).isCancelled()) return true;
        HUD.method_1753(matrices, 0.5f);
        MixinHost.inject(HUD, "method_1753", "TAIL", matrices, 0.5f);
        return false;
    }

    /**
     * Returns the first registered module of the type or a subclass, in registration order; throws
     * with the class name when there is none.
     */
    public static <M extends Module> M module(Class<M> type) {
        for (Module m : AstrionEngine.getInstance().getModules()) {
            if (type.isInstance(m)) return type.cast(m);
        }
        throw new IllegalArgumentException(type.getName());
    }
}
