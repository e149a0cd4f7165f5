/*
 * Supplies class_1293 lists to the BuffsUI it creates and owns. renderRealBuffs copies
 * mc.field_1724.method_6026() into a list, while renderDummyBuffs builds a fixed list of three
 * entries. Both hand the caller's matrix stack straight to renderBuffs.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud.buffs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_310;
import net.minecraft.class_4587;

public class BuffsLogic {
    private final BuffsUI ui;

    public BuffsLogic(BuffsModule module, BuffsSettings settings) {
        this.ui = new BuffsUI(module, settings);
    }

    public BuffsUI getUI() { return ui; }

    public void renderRealBuffs(class_4587 matrices) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        Collection<class_1293> effects = mc.field_1724.method_6026();
        // With no field_1724 or an empty collection, the UI is not called at all.
        if (effects.isEmpty()) return;

        ui.renderBuffs(matrices, new ArrayList<>(effects));
    }

    public void renderDummyBuffs(class_4587 matrices) {
        List<class_1293> dummy = new ArrayList<>();
        dummy.add(new class_1293(class_1294.field_5904, 1200, 1));
        dummy.add(new class_1293(class_1294.field_5910, 450, 0));
        dummy.add(new class_1293(class_1294.field_5918, 32105, 0));

        ui.renderBuffs(matrices, dummy);
    }
}
