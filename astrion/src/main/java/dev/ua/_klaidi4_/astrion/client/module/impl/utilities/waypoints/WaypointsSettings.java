package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.KeybindSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

import org.lwjgl.glfw.GLFW;

/**
 * The module's settings. The hotkeys are GLFW key codes: B opens the quick-add screen, N drops an
 * instant waypoint and M opens the list; vanilla binds none of the three without a modifier.
 */
public class WaypointsSettings {

    public final KeybindSetting quickBind;
    public final KeybindSetting instantBind;
    public final KeybindSetting listBind;
    public final BooleanSetting autoDeathWaypoint;
    public final BooleanSetting overwriteInstant;
    public final BooleanSetting overwriteDeathWaypoint;
    public final ColorSetting instantColor;
    public final ColorSetting deathColor;
    public final BooleanSetting showOtherDimensions;
    public final BooleanSetting showDimension;
    public final NumberSetting scale;

    /**
     * Each field keeps the object addSetting returned, and the module's code reads values through
     * it.
     */
    public WaypointsSettings(WaypointsModule module) {
        quickBind = module.addSetting(new KeybindSetting("Quick Waypoint Key", GLFW.GLFW_KEY_B));
        instantBind = module.addSetting(new KeybindSetting("Instant Waypoint Key", GLFW.GLFW_KEY_N));
        listBind = module.addSetting(new KeybindSetting("Waypoint List Key", GLFW.GLFW_KEY_M));
        autoDeathWaypoint = module.addSetting(new BooleanSetting("Death Waypoint", true));
        overwriteInstant = module.addSetting(new BooleanSetting("Overwrite Instant Waypoint", false));
        overwriteDeathWaypoint = module.addSetting(new BooleanSetting("Overwrite Death Waypoint", true));
        // Both colours have FF in the top byte, which is full alpha in ARGB.
        instantColor = module.addSetting(new ColorSetting("Instant Color", 0xFF4FC3F7));
        deathColor = module.addSetting(new ColorSetting("Death Color", 0xFFFF5555));
        // Off by default: coordinates of another dimension do not point at anything in this one.
        showOtherDimensions = module.addSetting(new BooleanSetting("Show Other Dimensions", false));
        showDimension = module.addSetting(new BooleanSetting("Show Dimension", false));
        scale = module.addSetting(new NumberSetting("Scale", 1.0, 0.5, 2.0, 0.05));
    }
}
