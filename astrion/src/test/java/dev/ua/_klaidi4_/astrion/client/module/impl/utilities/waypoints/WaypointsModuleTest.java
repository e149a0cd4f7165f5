/*
 * Tests the waypoints module and its manager against the test game: the instant hotkey, death
 * points, dimension short names, projecting markers onto the HUD, and saving to disk. Each test
 * gets a fresh game and a manager rooted in a temporary directory. setUp records the engine's
 * platform and renderer so tearDown can put them back after a test swaps them. tearDown then
 * repoints the manager at the game directory and resets the overwrite setting and the player.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Platform;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.platform.FabricPlatform;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.MixinHost;

class WaypointsModuleTest {

    /**
     * JUnit makes a fresh directory for each test, so one test's waypoints.json never reaches
     * another.
     */
    @TempDir
    File dir;
    private class_310 mc;
    private WaypointsModule module;
    private final AstrionEngine engine = AstrionEngine.getInstance();
    private Platform platform;
    private Renderer renderer;

    @BeforeEach
    void setUp() {
        mc = TestGame.start();
        module = TestGame.module(WaypointsModule.class);
        // Storage points at the temporary directory before any waypoint is added.
        module.manager.init(dir);
        platform = engine.getPlatform();
        renderer = engine.getRenderer();
        mc.field_1755 = null;
    }

    @AfterEach
    void tearDown() {
        // Puts back the platform and renderer captured in setUp, undoing the key platform or
        // recording renderer a test installed.
        engine.init(platform, renderer, engine.getTheme());
        module.manager.init(new File(FabricLoader.getInstance().getGameDir().toFile(), "astrion"));
        module.settings.overwriteInstant.setValue(false);
        TestGame.newPlayer();
        TestGame.tick();
    }

    /**
     * The module is never toggled on: its instant hotkey works from the client tick alone. The
     * real platform reads GLFW keys, which a test cannot press, so the platform's key state is
     * the test's own.
     */
    @Test
    void instantKeyNumbersPointsThenOverwrites() {
        Set<Integer> down = new HashSet<>();
        // Only key state is replaced; every other platform call still goes to FabricPlatform.
        engine.init(new FabricPlatform() {
            @Override
            public boolean isKeyDown(int keyCode) {
                return down.contains(keyCode);
            }
        }, renderer, engine.getTheme());
        class_746 player = TestGame.newPlayer();
        // The instant point floors these values: 10.7 to 10, 64.2 to 64 and -3.4 to -4, not toward
        // zero.
        player.x = 10.7;
        player.y = 64.2;
        player.z = -3.4;
        int key = module.settings.instantBind.getValue();
        // Each pass is press, hold, release, so three passes must give exactly three points.
        for (int i = 0; i < 3; i++) {
            down.add(key);
            TestGame.tick();
            TestGame.tick(); // held: no repeat
            down.clear();
            TestGame.tick();
        }
        List<String> names = new ArrayList<>();
        module.manager.getWaypoints().forEach(wp -> names.add(wp.getName()));
        assertEquals(List.of("Position", "Position #2", "Position #3"), names);
        Waypoint first = module.manager.getWaypoints().get(0);
        // The first point carries the floored position, the player's dimension, the instant icon
        // and the colour from the instant colour setting.
        assertEquals(List.of(10.0, 64.0, -4.0, "minecraft:overworld", "\uf024", module.settings.instantColor.getValue()),
                List.of(first.getX(), first.getY(), first.getZ(), first.getDimension(), first.getIcon(), first.getColor()));

        // The loop ended on a release, so this is a fresh press; with overwrite on, it replaces
        // the three numbered points with a single unnumbered one at the new x.
        module.settings.overwriteInstant.setValue(true);
        player.x = 50;
        down.add(key);
        TestGame.tick();
        assertEquals(1, module.manager.getWaypoints().size());
        assertEquals("Position", module.manager.getWaypoints().get(0).getName());
        assertEquals(50.0, module.manager.getWaypoints().get(0).getX());
    }

    @Test
    void deathAddsOnePointPerDeathAndOverwritesIt() {
        // A point that already exists shows that death handling adds beside other waypoints and
        // keeps them.
        module.manager.addWaypoint(new Waypoint("Home", 0, 70, 0, "minecraft:overworld", -1, "\uf015"));
        class_746 player = TestGame.newPlayer();
        TestGame.tick();
        player.x = 3.25;
        player.health = 0;
        // Five ticks at zero health still yield one death point, so the list holds Home plus one.
        for (int i = 0; i < 5; i++) TestGame.tick();
        assertEquals(2, module.manager.getWaypoints().size());
        // Unlike instant points, the death point keeps the exact x of 3.25.
        Waypoint death = module.manager.getWaypoints().get(1);
        assertEquals(List.of("Death", 3.25, "\uf54c", module.settings.deathColor.getValue()),
                List.of(death.getName(), death.getX(), death.getIcon(), death.getColor()));

        // One tick at full health, then a second death at -8.5. The count stays two, so the death
        // point is overwritten rather than added.
        player.health = 20;
        TestGame.tick();
        player.x = -8.5;
        player.health = 0;
        TestGame.tick();
        assertEquals(2, module.manager.getWaypoints().size());
        assertEquals("Home", module.manager.getWaypoints().get(0).getName());
        assertEquals(-8.5, module.manager.getWaypoints().get(1).getX());
    }

    @Test
    void shortDimensionNames() {
        assertEquals("Nether", WaypointsModule.getShortDimName("minecraft:the_nether"));
        assertEquals("End", WaypointsModule.getShortDimName("minecraft:the_end"));
        assertEquals("Overworld", WaypointsModule.getShortDimName("minecraft:overworld"));
    }

    /**
     * The world frame's camera (identity rotation looks down -Z) is captured through the mixin;
     * the HUD frame then draws the marker straight ahead at the screen centre and none for the
     * one behind. Markers are told apart by their border colour.
     */
    @Test
    void markerAheadIsDrawnAtCentreAndOneBehindIsSkipped() {
        module.manager.addWaypoint(new Waypoint("Ahead", 100, 64, 190, "minecraft:overworld", 0xFF00FF00, "\uf024"));
        module.manager.addWaypoint(new Waypoint("Up right", 102, 66, 190, "minecraft:overworld", 0xFF0000FF, "\uf024"));
        module.manager.addWaypoint(new Waypoint("Behind", 100, 64, 210, "minecraft:overworld", 0xFFFF0000, "\uf024"));
        // Ahead lies about 10 blocks down -Z from this camera, Up right is 2 blocks further in +X
        // and +Y, and Behind is about 10 blocks along +Z.
        class_4184 camera = new class_4184();
        camera.pos = new class_243(100.5, 64.5, 200.5);
        // 70-degree vertical field of view at the 1280x720 aspect, with near plane 0.05 and far
        // plane 1000.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 1280 / 720f, 0.05f, 1000f);
        // Runs the world render hook at HEAD with this camera and projection, as a world frame
        // would, so the module has a view to project through.
        MixinHost.inject(new class_761(), "method_22710", "HEAD", new class_4587(), 0.5f, 0L, true, camera, new class_757(), new class_765(), projection);

        List<double[]> borders = new ArrayList<>();
        // Forwards every Renderer call to the real renderer and, for drawBorder, records the box
        // centre x + w/2, y + h/2 and the colour argument. For example, a 20x20 border at 310,170
        // is logged as 320,180.
        Renderer recording = (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(), new Class<?>[] {Renderer.class}, (p, m, args) -> {
            if (m.getName().equals("drawBorder")) {
                borders.add(new double[] {(float) args[0] + (float) args[2] / 2, (float) args[1] + (float) args[3] / 2, (int) args[6]});
            }
            return m.invoke(renderer, args);
        });
        engine.init(platform, recording, engine.getTheme());
        assertFalse(TestGame.hudFrame());

        // Markers are matched by their colour with alpha set to 180, the value each border is
        // expected to carry.
        int ahead = Color.withAlpha(0xFF00FF00, 180);
        int behind = Color.withAlpha(0xFFFF0000, 180);
        List<double[]> aheadBorders = borders.stream().filter(b -> (int) b[2] == ahead).toList();
        assertEquals(1, aheadBorders.size());
        // 320,180 is the centre of a 640x360 logical HUD, where a point straight ahead projects.
        assertEquals(320, aheadBorders.get(0)[0], 0.01);
        assertEquals(180, aheadBorders.get(0)[1], 0.01);
        double[] upRight = borders.stream().filter(b -> (int) b[2] == Color.withAlpha(0xFF0000FF, 180)).findFirst().orElseThrow();
        assertTrue(upRight[0] > 330 && upRight[1] < 170, "x grows right, y grows down");
        assertTrue(borders.stream().noneMatch(b -> (int) b[2] == behind));
    }

    /**
     * Nothing is written until there is something to save; removals through the live list are
     * saved with the next add.
     */
    @Test
    void savedWaypointsAreReadBackByAnotherManager() {
        // The writer adds A and B, drops A directly from the list getWaypoints returns, then adds
        // C.
        WaypointManager writer = new WaypointManager();
        writer.init(dir);
        assertFalse(new File(dir, "waypoints.json").exists());
        writer.addWaypoint(new Waypoint("A", 1, 2, 3, "minecraft:overworld", 0xFF112233, "\uf024"));
        writer.addWaypoint(new Waypoint("B", 4.5, 5, 6, "minecraft:the_nether", 0xFF445566, "\uf54c"));
        writer.getWaypoints().removeIf(wp -> wp.getName().equals("A"));
        writer.addWaypoint(new Waypoint("C", 7, 8, 9, "minecraft:the_nether", 0xFF778899, "\uf024"));

        WaypointManager reader = new WaypointManager();
        reader.init(dir);
        assertEquals(2, reader.getWaypoints().size());
        Waypoint b = reader.getWaypoints().get(0);
        assertEquals(List.of("B", 4.5, 5.0, 6.0, "minecraft:the_nether", 0xFF445566, "\uf54c"),
                List.of(b.getName(), b.getX(), b.getY(), b.getZ(), b.getDimension(), b.getColor(), b.getIcon()));
        // Filtering by dimension keeps insertion order, so C is second in the nether after B;
        // removing A left the overworld empty.
        assertEquals("C", reader.getWaypointsForDimension("minecraft:the_nether").get(1).getName());
        assertTrue(reader.getWaypointsForDimension("minecraft:overworld").isEmpty());
    }
}
