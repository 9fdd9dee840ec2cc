package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The sticker canvas: its size, which it is also rendered at, and an optional bottom
 * picture drawn under the stickers at the canvas offset.
 */
public class CanvasModel {
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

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
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null,
                    new Rect(offsetX, offsetY, offsetX + width, offsetY + height), paint);
        }
    }
}
