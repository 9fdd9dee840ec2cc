/*
 * Paints a frame as four edge bands of a frameWidth by frameHeight area, each filled from the
 * frame resource tiled by a repeating bitmap shader. The owner must set frameWidth and
 * frameHeight, because onDraw never reads the view's own size. release clears the shader before
 * recycling, so no draw uses a recycled bitmap.
 */
package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FrameTemplate;

/**
 * Draws the chosen frame over the collage: the frame image repeated along a border whose width
 * is a twentieth of the shorter side of frameWidth x frameHeight. Nothing is drawn without a
 * frame or with frameWidth 0.
 */
public class FC_FramesViewProcess extends View {
    public int frameWidth;
    public int frameHeight;
    private FrameTemplate currentRes;
    private Bitmap frameBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FC_FramesViewProcess(Context context) {
        super(context);
    }

    public FC_FramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(FrameTemplate res) {
        // Releasing first recycles the previous bitmap; with a null res the view stays empty and
        // redraws to nothing.
        release();
        currentRes = res;
        if (res != null) {
            frameBitmap = BitmapFactory.decodeResource(getResources(), res.getFrameResId());
            paint.setShader(new BitmapShader(frameBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        invalidate();
    }

    public FrameTemplate getCurrentRes() {
        return currentRes;
    }

    public void release() {
        paint.setShader(null);
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        currentRes = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frameBitmap == null || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        // Example: a 1000 x 600 area gives a 30 px border. The top and bottom bands span the full
        // width, and the side bands fill only between them, so no corner is painted twice.
        float border = Math.min(frameWidth, frameHeight) / 20f;
        canvas.drawRect(0, 0, frameWidth, border, paint);
        canvas.drawRect(0, frameHeight - border, frameWidth, frameHeight, paint);
        canvas.drawRect(0, border, border, frameHeight - border, paint);
        canvas.drawRect(frameWidth - border, border, frameWidth, frameHeight - border, paint);
    }
}
