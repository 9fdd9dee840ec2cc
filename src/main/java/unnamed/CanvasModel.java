package unnamed;

import android.graphics.Canvas;

/**
 * The sticker canvas: its size, which it is also rendered at. It has no picture of its own, so
 * it draws nothing under the stickers and its offset has no effect.
 */
public class CanvasModel {
    private int width;
    private int height;

    public CanvasModel(int width, int height) {
        setSize(width, height);
    }

    /**
     * Sets the on-screen size, which is also the size the canvas is rendered at.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOutputWidth() {
        return width;
    }

    public int getOutputHeight() {
        return height;
    }

    public void setOffsetX(int offsetX) {
    }

    public void setOffsetY(int offsetY) {
    }

    public void draw(Canvas canvas) {
    }
}
