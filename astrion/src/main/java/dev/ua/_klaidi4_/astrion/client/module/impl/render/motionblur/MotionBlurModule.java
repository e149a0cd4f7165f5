package dev.ua._klaidi4_.astrion.client.module.impl.render.motionblur;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.module.setting.NumberSetting;

/**
 * Blends each frame with the previous ones; MotionBlurMixin does the blending.
 */
public class MotionBlurModule extends Module {
    public static MotionBlurModule instance;

    /**
     * Weight of the history in each shown frame; capped at 0.95 so the image never freezes.
     */
    public final NumberSetting amount = addSetting(new NumberSetting("Amount", 0.5, 0, 0.95, 0.05));

    public MotionBlurModule() {
        super("MotionBlur", "desc.motionblur", Categories.RENDER, "\uf72e");
        setDefaultEnabled(false);
        setKeyCode(-1);
        instance = this;
    }

    /**
     * 0.5 mirrors the default: the new frame and the history then count equally, while 0 shows the
     * new frame alone.
     */
    public static float getAmount() {
        return instance != null ? instance.amount.getValue() : 0.5f;
    }
}
