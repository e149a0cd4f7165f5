/*
 * Runs the mod once outside the game: it opens a hidden 1280x720 GL 3.2 core window, builds a
 * client object holding a stocked player and its world, and starts the mod through the client
 * entrypoint named in fabric.mod.json. After turning on six HUD modules by name, it runs 20
 * frames, each injecting at method_1574's TAIL, clearing the screen and drawing the HUD between
 * its HEAD and TAIL hooks. Finally it saves the framebuffer as a PNG under the game folder and
 * prints the enabled modules and the draw calls logged in the last frame.
 */
package dev.ua._klaidi4_.astrion.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.module.Module;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.DrawLog;
import net.minecraft.World;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.MixinHost;

/**
 * Does the host's part once: a hidden game window, the stand-in client with a player, the mod
 * started as Fabric starts it, a few HUD modules on, some ticks and HUD frames through the mixin
 * hooks, then a screenshot and a summary of what the stand-in drew.
 */
public final class Example {

    private static final int WIDTH = 1280, HEIGHT = 720;
    /**
     * Matched against Module.getName(); modules with other names keep whatever state the mod gave
     * them.
     */
    private static final Set<String> HUD_MODULES = Set.of("ArmorHud", "ArrowCounter", "TotemCounter", "Buffs", "InventoryHud", "Cooldowns");

    public static void main(String[] args) throws Exception {
        long window = openWindow();
        class_310 mc = new class_310();
        mc.method_22683().setHandle(window);
        mc.method_22683().setFramebufferSize(WIDTH, HEIGHT);
        mc.method_22683().setScaleFactor(2);
        mc.field_1724 = player();
        // The world is taken from the player, so mc.field_1687 and the player's field_6002 are the
        // same object.
        mc.field_1687 = mc.field_1724.field_6002;

        // Fabric reads the client entrypoint from the mod's fabric.mod.json and calls it.
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                Example.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the first client entrypoint is started. If fabric.mod.json is not on the classpath,
        // the reader constructor throws NullPointerException.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();

        // Enabling runs after onInitializeClient, once the engine holds the mod's modules.
        for (Module m : AstrionEngine.getInstance().getModules()) {
            if (HUD_MODULES.contains(m.getName())) m.setEnabled(true);
        }

        class_329 hud = new class_329();
        for (int frame = 0; frame < 20; frame++) {
            MixinHost.inject(mc, "method_1574", "TAIL");
            // Cleared after the method_1574 hook and before the HUD draw, so after the loop
            // DrawLog holds only the last frame's HUD draws.
            DrawLog.clear();
            GL11.glClearColor(0.35f, 0.55f, 0.8f, 1f);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
            class_4587 matrices = new class_4587();
            // If the HEAD injection is cancelled, neither method_1753 nor the TAIL hook runs.
            if (!MixinHost.inject(hud, "method_1753", "HEAD", matrices, 0f).isCancelled()) {
                hud.method_1753(matrices, 0f);
                MixinHost.inject(hud, "method_1753", "TAIL", matrices, 0f);
            }
            // About one 60 Hz frame, so the 20 frames span roughly a third of a second.
            Thread.sleep(16);
        }

        // Same property and default as FabricLoader.getGameDir, so the screenshot lands in the
        // game folder the mod sees.
        File shot = new File(System.getProperty("astrion.gameDir", "run"), "screenshot.png");
        writeScreenshot(shot);
        // TreeMap keeps the kinds sorted in the printed count.
        Map<String, Integer> kinds = new TreeMap<>();
        for (DrawLog.Entry e : DrawLog.entries()) kinds.merge(e.kind(), 1, Integer::sum);
        System.out.println("Enabled: " + AstrionEngine.getInstance().getModules().stream().filter(Module::isEnabled).map(Module::getName).toList());
        System.out.println("Last HUD frame, recorded by the stand-in: " + kinds);
        for (DrawLog.Entry e : DrawLog.entries()) {
            // Only item and text entries have a label and position worth listing.
            if (e.kind().equals("item") || e.kind().equals("text")) {
                System.out.printf("  %-5s %-24s at %.0f,%.0f%n", e.kind(), e.text(), e.x(), e.y());
            }
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        GLFW.glfwTerminate();
    }

    private static long openWindow() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (run under xvfb-run -a)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        // 8 stencil bits, as in the test context; NanoVG's GL backend fills paths through the
        // stencil buffer.
        GLFW.glfwWindowHint(GLFW.GLFW_STENCIL_BITS, 8);
        long window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Astrion example", 0, 0);
        if (window == 0) throw new IllegalStateException("No OpenGL 3.2 core window");
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        return window;
    }

    /**
     * A damaged armour set, arrows in two stacks and the off hand, two totems and two effects.
     */
    private static class_746 player() {
        // Armour fills slots 3 to 0, and armor[2] takes 300 damage. The field_8107 stacks hold 32,
        // 16 and 8, 56 in all, over two main slots and the off hand. Slots 20 and 21 hold one
        // field_8288 each.
        class_746 p = new class_746("Steve", UUID.randomUUID());
        p.field_6002 = new World(new class_2960("overworld"));
        p.inventory.armor[3] = new class_1799(class_1802.field_22027);
        p.inventory.armor[2] = new class_1799(class_1802.field_22028);
        p.inventory.armor[1] = new class_1799(class_1802.field_22029);
        p.inventory.armor[0] = new class_1799(class_1802.field_22030);
        p.inventory.armor[2].method_7974(300);
        p.inventory.main[0] = new class_1799(class_1802.field_22022);
        p.inventory.main[9] = new class_1799(class_1802.field_8107, 32);
        p.inventory.main[10] = new class_1799(class_1802.field_8107, 16);
        p.inventory.main[20] = new class_1799(class_1802.field_8288);
        p.inventory.main[21] = new class_1799(class_1802.field_8288);
        p.inventory.offHand = new class_1799(class_1802.field_8107, 8);
        p.effects.add(new class_1293(class_1294.field_5904, 1800, 1));
        p.effects.add(new class_1293(class_1294.field_5910, 150, 0));
        return p;
    }

    private static void writeScreenshot(File file) throws Exception {
        // Four bytes per pixel, RGBA as read below.
        ByteBuffer pixels = BufferUtils.createByteBuffer(WIDTH * HEIGHT * 4);
        GL11.glReadPixels(0, 0, WIDTH, HEIGHT, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // GL returns rows from the bottom up, so image row y reads GL row HEIGHT - 1 - y.
                // For y = 0 that is row 719, at byte 719 * 1280 * 4.
                int i = ((HEIGHT - 1 - y) * WIDTH + x) * 4;
                // The alpha byte at i + 3 is dropped because the image is TYPE_INT_RGB.
                image.setRGB(x, y, (pixels.get(i) & 0xFF) << 16 | (pixels.get(i + 1) & 0xFF) << 8 | pixels.get(i + 2) & 0xFF);
            }
        }
        // Creates the game folder if the run has not made it yet; ImageIO.write would fail without
        // it.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }
}
