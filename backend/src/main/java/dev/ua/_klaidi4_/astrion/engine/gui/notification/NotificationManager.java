package dev.ua._klaidi4_.astrion.engine.gui.notification;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import java.util.ArrayList;
import java.util.List;

/**
 * Short notes stacked in the bottom-right corner. Each one fades in, stays, fades out and is
 * dropped; age advances only by the frame seconds render receives, so notes wait while nothing
 * draws them.
 */
public class NotificationManager {

    /**
     * Seconds from creation until removal; fading in and out both happen inside this span.
     */
    private static final float LIFETIME = 3.0f;
    private static final float FADE = 0.25f;
    private static final float HEIGHT = 26f;
    private static final float MARGIN = 8f;
    private static final float TEXT_SIZE = 12f;

    private static final class Note {
        final String text;
        float age;

        Note(String text) {
            this.text = text;
        }
    }

    private final List<Note> notes = new ArrayList<>();

    public void showNote(String text) {
        notes.add(new Note(text));
    }

    public void render(Renderer r, int screenWidth, int screenHeight, float delta) {
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        // Age grows before the check, so a note's first frame already counts its delta. A note is
        // removed on the frame its age reaches LIFETIME and is never drawn with alpha 0 or below.
        notes.removeIf(n -> (n.age += delta) >= LIFETIME);
        float y = screenHeight - MARGIN;
        // Newest at the bottom, older ones above it.
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            // Fade ramp: at age 0.1 alpha is 0.1 / 0.25 = 0.4; from 0.25 up to 2.75 it is 1; at
            // 2.9 it is again 0.4.
            float alpha = Math.min(1f, Math.min(n.age, LIFETIME - n.age) / FADE);
            float w = r.getTextWidth(n.text, TEXT_SIZE, theme.fontMedium) + 20f;
            // y starts at the bottom edge, so the height is taken off first and the card sits
            // above it. The later 6 px keeps a gap between cards.
            y -= HEIGHT;
            float x = screenWidth - MARGIN - w;
            r.drawRoundedRect(x, y, w, HEIGHT, 6f, Color.withAlpha(theme.bgCard, (int) (230 * alpha)));
            r.drawRect(x, y + 5f, 2f, HEIGHT - 10f, Color.withAlpha(theme.accent, (int) (255 * alpha)));
            r.drawTextAligned(n.text, x + 10f, y, w - 14f, HEIGHT, TEXT_SIZE, Color.withAlpha(theme.textTitle, (int) (255 * alpha)), theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
            y -= 6f;
        }
    }
}
