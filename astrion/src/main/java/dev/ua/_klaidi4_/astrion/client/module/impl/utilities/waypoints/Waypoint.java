package dev.ua._klaidi4_.astrion.client.module.impl.utilities.waypoints;

/**
 * A named place in one dimension, with the colour and icon-font glyph its marker is drawn with.
 * Gson writes and reads the fields as they are. Equality is identity, because the module keys one
 * hover animation per waypoint object.
 */
public class Waypoint {

    /**
     * Gson reads and writes these fields by name, so renaming one changes the JSON key and leaves
     * that value unread in existing files.
     */
    private String name;
    private double x;
    private double y;
    private double z;
    /**
     * Dimension id, e.g. "minecraft:overworld".
     */
    private String dimension;
    /**
     * Passed straight to the renderer as the icon's text colour.
     */
    private int color;
    /**
     * Drawn as text in the "icons" font.
     */
    private String icon;

    public Waypoint(String name, double x, double y, double z, String dimension, int color, String icon) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
        this.color = color;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public String getDimension() {
        return dimension;
    }

    public int getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }
}
