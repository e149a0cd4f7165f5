package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs;

import dev.ua._klaidi4_.astrion.engine.module.setting.BooleanSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ColorSetting;
import dev.ua._klaidi4_.astrion.engine.module.setting.ModeSetting;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1294;

public class BuffsSettings {
    public final ModeSetting style;
    public final BooleanSetting showIcon;
    public final BooleanSetting showName;
    public final BooleanSetting showDuration;
    /**
     * Also lists infinite effects and those over 32104 ticks, which otherwise are left out.
     */
    public final BooleanSetting showInfinite;
    public final ColorSetting durationColor;
    /**
     * "Vanilla" uses each effect's own colour, "Global" one colour for all, "Individual" the
     * per-effect colours of the custom tab.
     */
    public final ModeSetting nameColorMode;
    /**
     * "Vanilla" is the game's m:ss, "Decimal" seconds with one decimal, "Full" hours, minutes and
     * seconds with the translated units.
     */
    public final ModeSetting timeFormat;
    public final ColorSetting globalNameColor;
    /**
     * Edited in the custom tab (BuffsCustomUI) rather than listed with the other settings; each
     * starts at the effect's own colour.
     */
    public final Map<class_1291, ColorSetting> individualColors = new LinkedHashMap<>();

    public BuffsSettings(BuffsModule module) {
        // In each setting, the value right after the name is the default.
        style = module.addSetting(new ModeSetting("Style", "Custom", "Custom", "Vanilla"));
        showIcon = module.addSetting(new BooleanSetting("Show Icon", true));
        showName = module.addSetting(new BooleanSetting("Show Name", true));
        showDuration = module.addSetting(new BooleanSetting("Show Duration", true));
        showInfinite = module.addSetting(new BooleanSetting("Show Infinite", false));
        durationColor = module.addSetting(new ColorSetting("Duration Color", 0xFFAAAAAA));
        nameColorMode = module.addSetting(new ModeSetting("Name Color", "Vanilla", "Vanilla", "Global", "Individual"));
        timeFormat = module.addSetting(new ModeSetting("Time Format", "Vanilla", "Vanilla", "Decimal", "Full"));
        globalNameColor = module.addSetting(new ColorSetting("Global Name Color", 0xFFFFFFFF));
        // The LinkedHashMap keeps the order of effects(), which gives the row order in the colour
        // tab.
        for (class_1291 effect : effects()) {
            // Each setting is named by method_5567, and the effect colour is forced to full alpha.
            individualColors.put(effect, new ColorSetting(effect.method_5567(), effect.method_5556() | 0xFF000000));
        }
    }

    /**
     * Every effect the game declares as a constant of class_1294, in declaration order; the
     * per-effect settings of both buff modules are built over this list.
     */
    public static List<class_1291> effects() {
        List<class_1291> list = new ArrayList<>();
        // getFields returns only public fields, inherited ones included.
        for (Field f : class_1294.class.getFields()) {
            // Instance fields and fields of any other type are skipped.
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != class_1291.class) continue;
            // A field that denies access is skipped, so this call does not throw
            // IllegalAccessException.
            try {
                list.add((class_1291) f.get(null));
            } catch (IllegalAccessException ignored) {
            }
        }
        return list;
    }
}
