/*
 * Drives one HUD frame for the HUD tests. A proxy renderer records the texts of the engine pass,
 * and the item pass draws into DrawLog, which is cleared first so it holds only this frame.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.hud;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudItemsEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_310;

/**
 * One HUD frame's two events in CoreHudMixin's order; the engine pass's texts are recorded (width:
 * half the size per character), the item pass goes to a cleared DrawLog.
 */
public final class HudPass {

    public record Text(String text, float x, float y, int color) {
    }

    private HudPass() {
    }

    public static List<Text> frame() {
        List<Text> texts = new ArrayList<>();
        // Each record keeps the first three arguments and the seventh as the colour. Width is
        // characters times size over two, so "58" at size 9 measures 9.
        Renderer rec = (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(), new Class<?>[] {Renderer.class}, (p, m, a) -> {
            if (m.getName().equals("drawTextAligned")) texts.add(new Text((String) a[0], (float) a[1], (float) a[2], (int) a[6]));
            if (m.getName().equals("getTextWidth")) return ((String) a[0]).length() * (float) a[1] / 2;
            Class<?> r = m.getReturnType();
            // Every other call returns 0 or false for primitive returns, because a proxy that
            // answers null there fails on unboxing.
            return r == float.class ? 0f : r == int.class ? 0 : r == boolean.class ? false : null;
        });
        class_310 mc = class_310.method_1551();
        int w = mc.method_22683().method_4486(), h = mc.method_22683().method_4502();
        DrawLog.clear();
        // Both events get 0.016 as the frame time, and the text event is posted before the item
        // event.
        AstrionEngine.getInstance().getEventBus().post(new RenderHudEvent(rec, 0.016f, w, h));
        AstrionEngine.getInstance().getEventBus().post(new RenderHudItemsEvent(0.016f, w, h));
        return texts;
    }
}
