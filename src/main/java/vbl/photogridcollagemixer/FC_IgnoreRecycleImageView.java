/*
 * Checks the drawable before each draw: when it is a BitmapDrawable whose bitmap is null or
 * recycled, onDraw returns early, and any other drawable, or none, goes straight to ImageView's
 * own drawing.
 */
package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that skips drawing its image, instead of crashing, once the bitmap behind it has
 * been recycled.
 */
public class FC_IgnoreRecycleImageView extends ImageView {

    public FC_IgnoreRecycleImageView(Context context) {
        super(context);
    }

    public FC_IgnoreRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // Canvas throws when asked to draw a recycled bitmap, so the frame is left blank
            // instead.
            if (b == null || b.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
