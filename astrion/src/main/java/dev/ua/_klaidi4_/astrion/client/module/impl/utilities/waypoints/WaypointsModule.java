/*
 * Drives an in-game waypoint feature: each tick it watches three key bindings and the player's
 * death state, and each HUD render it draws a marker for every stored waypoint. Key presses and
 * deaths are acted on once, when the state changes from off to on. A press either opens a screen
 * or creates a waypoint through the shared WaypointManager. Rendering projects each waypoint onto
 * the screen and keeps one Tween per waypoint in hoverTweens. That Tween widens the marker into a
 * detail panel while the waypoint sits near the screen centre. The constructor must call init on
 * the manager and register the module on the event bus before onRenderHud receives any events.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

import dev.ua._klaidi4_.astrion.client.Categories;
import dev.ua._klaidi4_.astrion.client.utils.ProjectionUtils;
import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.animation.Easing;
import dev.ua._klaidi4_.astrion.engine.animation.Tween;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.Subscribe;
import dev.ua._klaidi4_.astrion.engine.event.impl.RenderHudEvent;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.module.Module;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class WaypointsModule extends Module {

    /**
     * Assigned in the constructor, so it refers to the most recently constructed module.
     */
    public static WaypointsModule instance;

    public final WaypointManager manager;
    final WaypointsSettings settings;

    /**
     * Filled lazily during rendering and keyed by the Waypoint object, so each lookup relies on
     * Waypoint's equals and hashCode.
     */
    private final Map<Waypoint, Tween> hoverTweens = new HashMap<>();

    /**
     * Previous-tick states used for edge detection, so holding a key or staying dead triggers its
     * action only once.
     */
    private boolean wasQuickKeyHeld = false;
    private boolean wasInstantKeyHeld = false;
    private boolean wasListKeyHeld = false;
    private boolean wasDead = false;

    public WaypointsModule() {
        super("Waypoints", "desc.waypoints", Categories.UTILITIES, "\uf3c5");
        this.settings = new WaypointsSettings(this);
        this.manager = new WaypointManager();

        // The manager is given the "astrion" folder inside the game directory before any tick,
        // render or settings UI code touches it.
        this.manager.init(new File(FabricLoader.getInstance().getGameDir().toFile(), "astrion"));

        this.setDefaultEnabled(false);
        this.setKeyCode(-1);

        instance = this;
        // Registration is what routes RenderHudEvent to onRenderHud; instance is already set at
        // this point.
        AstrionEngine.getInstance().getEventBus().register(this);
    }

    @Override
    public boolean isToggleable() {
        return false;
    }

    @Override
    public Component getSettingsUI(float width) {
        return new WaypointsCustomUI(this, width);
    }

    @Override
    public void onTick() {
        class_310 mc = class_310.method_1551();
        // While disabled or without a player, the was* flags are not updated, so a key already
        // held when the module becomes active again can count as a fresh press if its flag was
        // false.
        if (mc.field_1724 == null || !this.isEnabled()) return;

        int quickKeyCode = settings.quickBind.getValue().intValue();
        boolean isQuickHeld = AstrionEngine.getInstance().getPlatform().isKeyDown(quickKeyCode);

        // Rising edge only: on the first tick the key is down, isQuickHeld is true and
        // wasQuickKeyHeld is false, so the screen opens; on the next tick both are true and
        // nothing happens. This applies only while mc.field_1755 is null.
        if (isQuickHeld && !wasQuickKeyHeld) {
            if (mc.field_1755 == null) {
                AstrionEngine.getInstance().getPlatform().openScreen(new QuickWaypointScreen(this));
            }
        }
        wasQuickKeyHeld = isQuickHeld;

        int instantKeyCode = settings.instantBind.getValue().intValue();
        boolean isInstantHeld = AstrionEngine.getInstance().getPlatform().isKeyDown(instantKeyCode);

        if (isInstantHeld && !wasInstantKeyHeld) {
            if (mc.field_1755 == null) {
                this.handleInstantWaypoint(mc.field_1724);
            }
        }
        wasInstantKeyHeld = isInstantHeld;

        int listKeyCode = settings.listBind.getValue().intValue();
        boolean isListHeld = AstrionEngine.getInstance().getPlatform().isKeyDown(listKeyCode);

        if (isListHeld && !wasListKeyHeld) {
            if (mc.field_1755 == null) {
                AstrionEngine.getInstance().getPlatform().openScreen(new WaypointListScreen(this));
            }
        }
        wasListKeyHeld = isListHeld;

        // Counted as dead when method_29504 returns true or method_6032 is at or below zero; only
        // the transition into that state creates a death waypoint.
        boolean isDead = mc.field_1724.method_29504() || mc.field_1724.method_6032() <= 0.0f;
        if (isDead && !wasDead) {
            if (settings.autoDeathWaypoint.getValue()) {
                this.handleDeathWaypoint(mc.field_1724);
            }
        }
        wasDead = isDead;
    }

    private void handleInstantWaypoint(class_746 player) {
        // The dimension is stored as the identifier string, falling back to "minecraft:overworld"
        // when field_6002 is null.
        String dim = player.field_6002 != null ? player.field_6002.method_27983().method_29177().toString() : "minecraft:overworld";
        String baseName = Translator.get("ui.waypoints.instant_point");
        if (baseName == null || baseName.isEmpty()) baseName = "Position";

        // Overwrite mode deletes every waypoint whose name begins with the base name, numbered
        // ones such as "Position #3" included, before adding the new one.
        if (settings.overwriteInstant.getValue()) {
            final String targetName = baseName;
            manager.getWaypoints().removeIf(wp -> wp.getName().startsWith(targetName));
        } else {
            final String targetName = baseName;
            // Numbering counts existing prefix matches: with none the name stays "Position"; with
            // "Position" and "Position #2" present, count is 2 and the new name is "Position #3".
            long count = manager.getWaypoints().stream().filter(wp -> wp.getName().startsWith(targetName)).count();
            if (count > 0) {
                baseName += " #" + (count + 1);
            }
        }

        // Coordinates are floored to whole blocks, so x = -3.4 becomes -4.0; death waypoints below
        // keep exact coordinates.
        Waypoint wp = new Waypoint(
                baseName,
                Math.floor(player.method_23317()),
                Math.floor(player.method_23318()),
                Math.floor(player.method_23321()),
                dim,
                settings.instantColor.getValue().intValue(),
                "\uf024"
        );
        manager.addWaypoint(wp);
        AstrionEngine.getInstance().getNotificationManager().showNote(Translator.get("ui.waypoints.instant_added"));
    }

    private void handleDeathWaypoint(class_746 player) {
        // Unlike handleInstantWaypoint, there is no fallback when field_6002 is null.
        String dim = player.field_6002.method_27983().method_29177().toString();
        String deathName = Translator.get("ui.waypoints.death_point");
        if (deathName == null || deathName.isEmpty()) deathName = "Death";

        // Earlier death waypoints are matched by the icon string this method assigns, not by name,
        // so a renamed one is still replaced.
        if (settings.overwriteDeathWaypoint.getValue()) {
            manager.getWaypoints().removeIf(wp -> wp.getIcon().equals("\uf54c"));
        }

        Waypoint deathPoint = new Waypoint(deathName, player.method_23317(), player.method_23318(), player.method_23321(), dim, settings.deathColor.getValue().intValue(), "\uf54c");
        manager.addWaypoint(deathPoint);
    }

    /**
     * Matching uses substrings on the lower-cased id: any id containing "nether" is checked first,
     * then any containing "end". Everything else falls back to the overworld label, and null
     * yields an empty string.
     */
    public static String getShortDimName(String dim) {
        if (dim == null) return "";
        String lower = dim.toLowerCase();

        if (lower.contains("nether")) {
            return Translator.get("ui.waypoints.dim.nether");
        }
        if (lower.contains("end")) {
            return Translator.get("ui.waypoints.dim.end");
        }

        return Translator.get("ui.waypoints.dim.overworld");
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        if (!this.isEnabled()) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        Renderer r = event.renderer;
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        float cScale = AstrionEngine.getInstance().getPlatform().getScaleFactor();

        float screenCenterX = event.screenWidth / 2.0f;
        float screenCenterY = event.screenHeight / 2.0f;

        String currentDimension = mc.field_1687.method_27983().method_29177().toString();
        // Either every waypoint, or only those whose dimension matches the current world's
        // identifier.
        List<Waypoint> waypoints = settings.showOtherDimensions.getValue()
                ? manager.getWaypoints()
                : manager.getWaypointsForDimension(currentDimension);

        float userScale = settings.scale.getValue().floatValue();

        String meterStr = Translator.get("ui.waypoints.meters");
        if (meterStr == null || meterStr.isEmpty()) meterStr = "m";

        for (Waypoint wp : waypoints) {
            // The block's centre is projected by adding 0.5 on each axis; a null result means no
            // screen position, and the waypoint is skipped.
            class_243 pos2d = ProjectionUtils.project(wp.getX() + 0.5, wp.getY() + 0.5, wp.getZ() + 0.5);
            if (pos2d == null) continue;

            // Projected coordinates are divided by the platform scale factor to get HUD units; for
            // example 800 at scale 2 becomes 400.
            float x = (float) (pos2d.field_1352 / cScale);
            float y = (float) (pos2d.field_1351 / cScale);

            // A 100-unit margin keeps markers whose centre is slightly off screen, so they do not
            // vanish while still partly visible.
            if (x < -100 || x > event.screenWidth + 100 || y < -100 || y > event.screenHeight + 100) continue;

            float distToCenter = (float) Math.hypot(x - screenCenterX, y - screenCenterY);
            // Hovered means within 50 × scale of the screen centre, a radius of 50 units at scale
            // 1.0.
            boolean isHovered = distToCenter < (50.0f * userScale);

            // Measured from the player's position to the waypoint's stored corner, not the +0.5
            // centre, and truncated to whole metres.
            int distance = (int) mc.field_1724.method_19538().method_1022(new class_243(wp.getX(), wp.getY(), wp.getZ()));

            // The tween starts at 0 and eases toward 1 while hovered and back to 0 otherwise,
            // advanced by event.delta every frame; its value drives all the expansion below.
            Tween tween = hoverTweens.computeIfAbsent(wp, k -> new Tween(0.0f, 0.35f, Easing::easeOutCubic));
            tween.animateTo(isHovered ? 1.0f : 0.0f);
            tween.update(event.delta);
            float animProgress = tween.getValue();

            float baseSize = 28.0f * userScale;
            float iconSize = 14.0f * userScale;

            boolean isOtherDim = !wp.getDimension().equalsIgnoreCase(currentDimension);
            boolean renderDimBadge = settings.showDimension.getValue() || isOtherDim;

            String dimText = getShortDimName(wp.getDimension());
            String distText = distance + meterStr;
            String coordsText = (int) wp.getX() + " " + (int) wp.getY() + " " + (int) wp.getZ();

            float distWidth = r.getTextWidth(distText, 12.0f * userScale, theme.fontMedium) + 14.0f * userScale;
            float coordsWidth = r.getTextWidth(coordsText, 12.0f * userScale, theme.fontRegular) + 14.0f * userScale;
            float dimWidth = renderDimBadge ? (r.getTextWidth(dimText, 10.0f * userScale, theme.fontMedium) + 18.0f * userScale) : 0.0f;
            // Width is icon 12, distance, gap 10, icon 12, then coordinates. At scale 1 with
            // distance 40 and coordinates 70 that gives 144, and a 30-wide badge adds 10 + 30 for
            // 184.
            float bottomRowWidth = (12.0f * userScale) + distWidth + (10.0f * userScale) + (12.0f * userScale) + coordsWidth;
            if (renderDimBadge) bottomRowWidth += (10.0f * userScale) + dimWidth;

            float nameWidth = r.getTextWidth(wp.getName(), 14.0f * userScale, theme.fontSemibold) + (16.0f * userScale);

            float expandedWidth = 0;
            // Below 0.01 progress the panel width stays 0, so the marker remains a baseSize
            // square.
            if (animProgress > 0.01f) {
                expandedWidth = Math.max(nameWidth, bottomRowWidth) + (24.0f * userScale);
            }

            // Size interpolates with progress: at scale 1, expandedWidth 200 and progress 0.5 give
            // width 28 + 100 = 128 and height 28 + 7 = 35.
            float currentWidth = baseSize + expandedWidth * animProgress;
            float currentHeight = baseSize + (14.0f * userScale) * animProgress;

            // Offsetting by half the size keeps the marker centred on the projected point as it
            // grows.
            float drawX = x - currentWidth / 2.0f;
            float drawY = y - currentHeight / 2.0f;

            int bgColor = Color.withAlpha(theme.bgCard, 220);
            r.drawRoundedRect(drawX, drawY, currentWidth, currentHeight, 6.0f * userScale, bgColor);

            // Waypoints from another dimension get a fainter border (alpha 100 instead of 180).
            int borderColor = isOtherDim ? Color.withAlpha(wp.getColor(), 100) : Color.withAlpha(wp.getColor(), 180);
            r.drawBorder(drawX, drawY, currentWidth, currentHeight, 6.0f * userScale, 1.5f * userScale, borderColor);

            // The divider between icon and details appears only past 0.1 progress, and its alpha
            // scales with progress.
            if (animProgress > 0.1f) {
                r.drawLine(drawX + baseSize, drawY + 4.0f * userScale, drawX + baseSize, drawY + currentHeight - 4.0f * userScale, 1.0f * userScale, Color.withAlpha(theme.border, (int) (100 * animProgress)));
            }

            // The icon stays in the left baseSize square, centred vertically in the current
            // height.
            r.drawTextAligned(wp.getIcon(), drawX, drawY + (currentHeight - baseSize) / 2.0f, baseSize, baseSize, iconSize, wp.getColor(), "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);

            if (animProgress > 0.01f) {
                // The clip width grows with progress, so the name and detail row are revealed
                // gradually instead of spilling past the growing box.
                r.pushScissor(drawX + baseSize, drawY, (expandedWidth + (30.0f * userScale)) * animProgress, currentHeight);

                float textX = drawX + baseSize + (8.0f * userScale);

                r.drawTextAligned(wp.getName(), textX, drawY + (6.0f * userScale), expandedWidth, 14.0f * userScale, 14.0f * userScale, theme.textTitle, theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.TOP);

                // The detail row sits 14 × scale above the bottom edge; each element then moves
                // curX right by its width plus gap.
                float botY = drawY + currentHeight - (14.0f * userScale);
                float curX = textX;

                r.drawTextAligned("\uf05b", curX, botY, 12.0f * userScale, 12.0f * userScale, 10.0f * userScale, theme.accent, "icons", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
                curX += (14.0f * userScale);

                r.drawTextAligned(distText, curX, botY, distWidth, 12.0f * userScale, 12.0f * userScale, theme.textTitle, theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
                curX += distWidth + (10.0f * userScale);

                r.drawTextAligned("\uf279", curX, botY, 12.0f * userScale, 12.0f * userScale, 10.0f * userScale, theme.textMuted, "icons", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
                curX += (14.0f * userScale);

                r.drawTextAligned(coordsText, curX, botY, coordsWidth, 12.0f * userScale, 12.0f * userScale, theme.textNormal, theme.fontRegular, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
                curX += coordsWidth + (10.0f * userScale);

                // The badge uses accent colours for other-dimension waypoints and muted ones
                // otherwise; dimWidth was measured earlier so it fits dimText.
                if (renderDimBadge) {
                    float badgeH = 13.0f * userScale;
                    float badgeY = botY - (1.0f * userScale);

                    int badgeBg = isOtherDim ? Color.withAlpha(theme.accent, 60) : Color.withAlpha(theme.textMuted, 35);
                    int badgeBorder = isOtherDim ? Color.withAlpha(theme.accent, 150) : Color.withAlpha(theme.border, 100);
                    int textColor = isOtherDim ? theme.accent : theme.textMuted;

                    r.drawRoundedRect(curX, badgeY, dimWidth, badgeH, 4.0f * userScale, badgeBg);
                    r.drawBorder(curX, badgeY, dimWidth, badgeH, 4.0f * userScale, 1.0f * userScale, badgeBorder);

                    r.drawTextAligned("\uf279", curX + (4.0f * userScale), badgeY, 10.0f * userScale, badgeH, 8.0f * userScale, textColor, "icons", Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
                    r.drawTextAligned(dimText, curX + (14.0f * userScale), badgeY, dimWidth - (14.0f * userScale), badgeH, 10.0f * userScale, textColor, theme.fontMedium, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
                }

                // Must stay paired with pushScissor inside the same branch, or the clip would leak
                // into later drawing.
                r.popScissor();
            }
        }
    }
}
