/*
 * Holds one bitmap together with the size it is laid out at, which setBitmap computes by shrinking
 * the bitmap proportionally until neither side exceeds maxSize. draw builds a matrix that first
 * scales the bitmap to that size and then applies drawMatrix, and can draw an alpha-only copy of
 * the bitmap offset by SHADOW_OFFSET pixels beneath it. release recycles the bitmap and shadow,
 * after which draw does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A sticker picture on the sticker canvas. It is laid out at the bitmap's size, fitted into
 * maxSize x maxSize, and drawn through drawMatrix, which its StickerLayer sets before each draw.
 */
public class StickerPicture {
    private static final int SHADOW_OFFSET = 6;

    public Matrix drawMatrix = new Matrix();
    private final int maxSize;
    private Bitmap bitmap;
    private int width;
    private int height;
    private boolean locked;
    private boolean shadowVisible;
    private Bitmap shadow;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public StickerPicture(int maxSize) {
        this.maxSize = maxSize;
        shadowPaint.setColor(0x80000000);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The cached shadow belongs to the old bitmap, so it is dropped and draw extracts a new
        // one.
        this.shadow = null;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // A maxSize of zero or less turns the fitting off; smaller bitmaps keep their own size.
        if (maxSize > 0 && (width > maxSize || height > maxSize)) {
            // For maxSize 500 and a 1000 x 400 bitmap, fit is min(0.5, 1.25) = 0.5, giving 500 x
            // 200.
            float fit = Math.min((float) maxSize / width, (float) maxSize / height);
            // Math.max keeps very thin images at least one pixel: 5000 x 2 with maxSize 500 gives
            // 2 * 0.1 = 0.2, rounded to 0 and raised to 1.
            width = Math.max(1, Math.round(width * fit));
            height = Math.max(1, Math.round(height * fit));
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The width the bitmap is laid out with, equal to getWidth().
     */
    public int getBitmapWidth() {
        return width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Stickers made from pictures can always be moved.
     */
    public boolean isFixed() {
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix matrix = new Matrix();
        // setScale followed by postConcat means the bitmap is first scaled from its pixel size to
        // the laid-out size and then mapped by drawMatrix.
        matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.postConcat(drawMatrix);
        if (shadowVisible) {
            if (shadow == null) {
                // Extracted once and reused until setBitmap or release drops it.
                shadow = bitmap.extractAlpha();
            }
            Matrix shadowMatrix = new Matrix(matrix);
            // The offset is added after the full transform, so the shadow shifts by the same
            // screen pixels whatever the rotation or scale.
            shadowMatrix.postTranslate(SHADOW_OFFSET, SHADOW_OFFSET);
            canvas.drawBitmap(shadow, shadowMatrix, shadowPaint);
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (shadow != null && !shadow.isRecycled()) {
            shadow.recycle();
        }
        shadow = null;
    }
}
