package dev.ua._klaidi4_.astrion.mixin.impl.menu;

import net.minecraft.class_339;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reaches a widget's row and visibility, so the title menu can move the game's buttons down and
 * hide them. Field names are intermediary, as this build has no refmap to translate them.
 */
@Mixin(class_339.class)
public interface ClickableWidgetAccessor {

    /**
     * getY and setY both map to field_22761, so a read and a write touch the same row value.
     */
    @Accessor("field_22761")
    int getY();

    @Accessor("field_22761")
    void setY(int y);

    @Accessor("field_22764")
    void setVisible(boolean visible);
}
