package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The sticker canvas: its on-screen size, the size it is rendered at, and an optional bottom
 * picture drawn under the stickers at the canvas offset.
 */
public class CanvasModel {
    private int width;
    private int height;
    private int outputWidth;
    private int outputHeight;
    private int offsetX;
    private int offsetY;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public CanvasModel(int width, int height) {
        setSize(width, height);
    }

    /**
     * Sets the on-screen size; the output size follows it until setOutputSize is called.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void setOutputSize(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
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
