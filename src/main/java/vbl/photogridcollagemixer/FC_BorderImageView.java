/*
 * Draws the image as an ImageView does, then outlines the view's bounds with a light grey stroke
 * two pixels wide.
 */
package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail image view of the background strip. It draws a thin border around its bounds.
 */
public class FC_BorderImageView extends ImageView {
    private Paint borderPaint = new Paint();

    public FC_BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the centred 2-pixel stroke inside the view,
        // covering pixels 0 to 2 and width-2 to width.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
    }
}
