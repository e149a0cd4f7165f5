/*
 * Draws the manager's live waypoint list as stacked rows and deletes through the manager when a
 * row's delete button is clicked. Rows sit at fixed steps of row height plus gap from the
 * component's y. Render and onMouseClick both derive each row's position and delete box from that
 * step, so clicks land on what is drawn. The height is recomputed from the list size in the
 * constructor, on each render and after a delete, so a parent such as WaypointListScreen can size
 * its window from it.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.Component;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.util.List;

/**
 * The saved waypoints, one row each with a delete button. Its height follows the number of rows,
 * so whoever places it reads getHeight after a render or a delete.
 */
public class WaypointsCustomUI extends Component {

    private static final float ROW = 26.0f;
    private static final float GAP = 4.0f;
    private static final float DELETE = 22.0f;

    private final WaypointsModule module;

    public WaypointsCustomUI(WaypointsModule module, float width) {
        super(0, 0, width, 0);
        this.module = module;
        updateHeight();
    }

    private void updateHeight() {
        int count = module.manager.getWaypoints().size();
        // The list is one row tall when empty, to hold the placeholder text. Otherwise gaps sit
        // between rows but not after the last one, so 3 waypoints give 3 * 30 - 4 = 86.
        height = count == 0 ? ROW : count * (ROW + GAP) - GAP;
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        // The height is recomputed first because the manager's list can change between frames, for
        // example through the quick-add screen.
        updateHeight();
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        List<Waypoint> waypoints = module.manager.getWaypoints();
        if (waypoints.isEmpty()) {
            r.drawTextAligned(Translator.get("ui.waypoints.empty"), x, y, width, ROW, 12.0f, theme.textMuted, theme.fontMedium, Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
            return;
        }
        for (int i = 0; i < waypoints.size(); i++) {
            Waypoint wp = waypoints.get(i);
            // Row i starts i * 30 px down, so row 2 is at y + 60.
            float rowY = y + i * (ROW + GAP);
            boolean rowHovered = mouseX >= x && mouseX <= x + width && mouseY >= rowY && mouseY <= rowY + ROW;
            r.drawRoundedRect(x, rowY, width, ROW, 5.0f, rowHovered ? theme.bgCardHover : theme.bgCard);
            // The icon glyph fills the first ROW-wide square, drawn in the waypoint's own colour.
            r.drawTextAligned(wp.getIcon(), x, rowY, ROW, ROW, 12.0f, wp.getColor(), "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
            r.drawTextAligned(wp.getName(), x + ROW, rowY, width * 0.45f, ROW, 12.0f, theme.textTitle, theme.fontSemibold, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
            // The int casts drop any fraction, truncating toward zero, so -3.7 shows as -3.
            String where = (int) wp.getX() + " " + (int) wp.getY() + " " + (int) wp.getZ() + "  " + WaypointsModule.getShortDimName(wp.getDimension());
            // The coordinates fill the width left after the icon, the 45% name column, the delete
            // button and 4 px.
            r.drawTextAligned(where, x + ROW + width * 0.45f, rowY, width * 0.55f - ROW - DELETE - 4.0f, ROW, 11.0f, theme.textMuted, theme.fontRegular, Renderer.TextAlign.LEFT, Renderer.TextAlign.MIDDLE);
            boolean deleteHovered = isOnDelete(rowY, mouseX, mouseY);
            r.drawTextAligned("\uf1f8", x + width - DELETE - 2.0f, rowY, DELETE, ROW, 11.0f, deleteHovered ? theme.statusWarning : theme.textMuted, "icons", Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
        }
    }

    private boolean isOnDelete(float rowY, double mouseX, double mouseY) {
        // The delete box is DELETE px wide, sits 2 px in from the right edge and spans the full
        // row height. Render draws the bin glyph in this same box.
        float deleteX = x + width - DELETE - 2.0f;
        return mouseX >= deleteX && mouseX <= deleteX + DELETE && mouseY >= rowY && mouseY <= rowY + ROW;
    }

    /**
     * A left click on a row's delete button removes that waypoint and saves.
     */
    @Override
    public boolean onMouseClick(double mouseX, double mouseY, int button) {
        // Only the left button (0) deletes; any other button reports the click as unhandled.
        if (button != 0) return false;
        List<Waypoint> waypoints = module.manager.getWaypoints();
        for (int i = 0; i < waypoints.size(); i++) {
            if (isOnDelete(y + i * (ROW + GAP), mouseX, mouseY)) {
                // The method returns right after removing, so the loop never continues over
                // shifted indices. removeWaypoint also saves the file.
                module.manager.removeWaypoint(waypoints.get(i));
                updateHeight();
                return true;
            }
        }
        return false;
    }
}
