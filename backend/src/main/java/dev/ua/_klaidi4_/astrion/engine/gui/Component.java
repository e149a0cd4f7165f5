/*
 * Holds a rectangle's position, size and visibility for subclasses, which supply render and
 * override only the input handlers they need. The base handlers all return false, so an event a
 * component ignores counts as unused. Visibility is only stored here; subclasses such as TextField
 * check it themselves before drawing or taking input.
 */
package dev.ua._klaidi4_.astrion.engine.gui;

import dev.ua._klaidi4_.astrion.engine.api.Renderer;

/**
 * A rectangle of an engine screen that draws itself and may take input. Coordinates are the
 * screen's logical units; input methods return true when they used the event.
 */
public abstract class Component {

    /**
     * Protected so subclasses draw and hit-test from them directly; setPosition and setSize change
     * them.
     */
    protected float x, y, width, height;
    private boolean visible = true;

    protected Component(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public abstract void render(Renderer r, int mouseX, int mouseY, float delta);

    public boolean onMouseClick(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean onKeyPress(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean onCharTyped(char chr) {
        return false;
    }

    /**
     * Edges count as inside: with x 10 and width 20, mouseX 10 and 30 both hover. Visibility is
     * not checked here.
     */
    public boolean isHovered(double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
