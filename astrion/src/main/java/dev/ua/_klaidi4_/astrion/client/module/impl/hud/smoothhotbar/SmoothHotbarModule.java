package dev.ua._klaidi4_.astrion.client.module.impl.hud.smoothhotbar;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

import net.minecraft.class_310;

/**
 * Lets the hotbar's selection frame glide between slots; HotbarHudMixin moves the frame to
 * getRenderSlot().
 */
public class SmoothHotbarModule extends Module {
    /**
     * Set in the constructor. getRenderSlot reads it statically and returns the plain selected
     * slot while it is null.
     */
    public static SmoothHotbarModule instance;

    /**
     * Rate of the exponential approach per second: 15 covers about 22% of the gap per 60 fps frame.
     */
    public final NumberSetting speed = addSetting(new NumberSetting("Speed", 15, 1, 40, 0.5));

    /**
     * Below zero until the first frame, which starts on the selected slot instead of gliding in.
     */
    private float renderSlot = -1;
    /**
     * 0 until the first call. The first dt is then capped at 1 second but unused, because
     * renderSlot is still below zero.
     */
    private long lastTime;

    public SmoothHotbarModule() {
        super("SmoothHotbar", "desc.hud.smoothhotbar", Categories.HUD, "\uf0db");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    /**
     * The slot is advanced here, by frame time, rather than in onTick: the hotbar asks once per
     * frame, while ticks come only 20 times a second, so a tick-driven slot would move in visible
     * steps at any higher frame rate. The step is capped at one second, like the chat's, so a
     * frame that was not drawn for a while does not overshoot. Without a module or a player the
     * selected slot itself is returned.
     */
    public static float getRenderSlot() {
        class_310 mc = class_310.method_1551();
        int target = mc.field_1724 != null ? mc.field_1724.method_31548().field_7545 : 0;
        if (instance == null) return target;
        long time = System.nanoTime();
        float dt = Math.min(1f, (time - instance.lastTime) / 1_000_000_000f);
        instance.lastTime = time;
        // The interpolation is linear in slot number, so a move from slot 8 to 0 glides back
        // across every slot in between rather than wrapping. Example: at speed 15 and 60 fps, a
        // jump from 0 to 8 reaches about 1.77 after one frame.
        float slot = instance.renderSlot < 0 ? target
                : target + (instance.renderSlot - target) * (float) Math.exp(-instance.speed.getValue() * dt);
        // Snaps the endless tail of the approach once it is under a hundredth of a slot.
        instance.renderSlot = Math.abs(target - slot) < 0.01f ? target : slot;
        return instance.renderSlot;
    }
}
