/*
 * Shows one photo in a collage cell. updateShape turns the optional path, the corner radius and
 * the shadow inset into clipPath, and onDraw clips the photo to it inside a layer, then applies
 * the mask. The photo is placed by computeDrawMatrix, which combines a fit to the cell with
 * userMatrix. Scroll and pinch gestures change userMatrix, and clampUserMatrix then pulls it back
 * into range. Taps go through performClick to the selection listener and long presses go to the
 * long-click listener, each reported with the index given by setIndex.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * One collage cell: shows a photo clipped to the cell's path (rounded by the corner radius, with
 * an optional alpha mask), lets the user pan and pinch-zoom it inside the cell, and reports taps
 * and long presses by cell index.
 */
public class CollageItemView extends ImageView {

    /**
     * The field is public, so callers set it directly instead of through a setter.
     */
    public OnItemSelectListener selectionListener;
    private OnItemLongClickListener longClickListener;

    private Bitmap picture;
    private Bitmap mask;
    private Path path;
    /**
     * This is rebuilt on every updateShape call and used by onDraw for the clip, the shadow and
     * the frame.
     */
    private final Path clipPath = new Path();
    // user pan and zoom, applied after the fit
    private final Matrix userMatrix = new Matrix();
    /**
     * computeDrawMatrix reuses this one instance and returns it, so its result is only valid until
     * the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * DST_IN keeps what is already in the layer only where the mask has alpha, scaled by that
     * alpha.
     */
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private int index;
    private boolean fitToScreen = true;
    private boolean canCorner = true;
    private boolean showFrame = false;
    private boolean drawRectangle = false;
    private boolean longClickEnabled = false;
    /**
     * A long press is reported only when this is true and setLongClickEnabled(true) was called;
     * the two default to true and false.
     */
    private boolean isLongClick = true;
    private boolean usingShadow = false;
    private int shadowSize = 10;
    private int radius = 0;
    private int rotationDegree = 0;
    private float maxZoom = 4f;

    public CollageItemView(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(0xff33b5e5);
        selectPaint.setStrokeWidth(6);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
        shadowPaint.setColor(Color.WHITE);
        // Drawing goes through a software layer, where the shadow layer on shadowPaint applies to
        // path drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);

        void onSelectedItemClicked(int index);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int index);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFitToScreen(boolean fit) {
        this.fitToScreen = fit;
        invalidate();
    }

    public void setMask(Bitmap mask) {
        // The view owns its mask: a replaced mask is recycled, unless the same bitmap is passed in
        // again.
        if (this.mask != null && this.mask != mask && !this.mask.isRecycled()) {
            this.mask.recycle();
        }
        this.mask = mask;
    }

    public void setIsCanCorner(boolean canCorner) {
        this.canCorner = canCorner;
    }

    public void setIsShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
    }

    public void setPath(Path path) {
        this.path = path;
        updateShape();
    }

    /** Rebuilds the clip from the path, the corner radius and the shadow inset. */
    public void updateShape() {
        clipPath.reset();
        RectF bounds = new RectF();
        if (path != null) {
            // With no path, the bounds come from the view size; before layout this is 0x0, and
            // onSizeChanged rebuilds the clip once a size is known.
            path.computeBounds(bounds, true);
        } else {
            bounds.set(0, 0, getWidth(), getHeight());
        }
        if (usingShadow) {
            // Half the shadow size is taken from each side; with shadowSize 10, a 200x200 cell
            // clips to 5..195 on each axis.
            bounds.inset(shadowSize / 2f, shadowSize / 2f);
        }
        // A radius wins over the path, and it rounds the path's bounding rectangle, not the path
        // shape itself; a shadow also replaces the path with its inset rectangle.
        if (canCorner && radius > 0) {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else if (path != null && !usingShadow) {
            clipPath.addPath(path);
        } else {
            clipPath.addRect(bounds, Path.Direction.CW);
        }
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateShape();
    }

    public void applyRadius(int radius) {
        setRadius(radius);
    }

    public void setRotationDegree(int degree) {
        this.rotationDegree = degree;
        invalidate();
    }

    public void setIsUsingShadow(boolean usingShadow) {
        this.usingShadow = usingShadow;
        updateShape();
    }

    public void setShadowSize(int size) {
        this.shadowSize = size;
        updateShape();
    }

    /** Shows a new photo; reset clears the user's pan and zoom, matrix (if given) replaces it. */
    public void setPicture(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
        this.maxZoom = maxZoom;
        // A given matrix takes priority over reset; with neither one, the earlier pan and zoom
        // carry over to the new photo.
        if (matrix != null) {
            userMatrix.set(matrix);
        } else if (reset) {
            userMatrix.reset();
        }
        this.picture = bitmap;
        invalidate();
    }

    public void setPicture(Bitmap bitmap, boolean reset) {
        setPicture(bitmap, reset, null, maxZoom);
    }

    /** Drops the shown photo but keeps the pan and zoom for the next setPicture(b, false). */
    public void setImageBitmapWithStateKeep(Bitmap bitmap) {
        // maxZoom and userMatrix are left untouched here.
        this.picture = bitmap;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap is not handed to ImageView, so onDraw draws it itself and the ImageView
        // drawable stays unused.
        setPicture(bm, true);
    }

    public void setCustomLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setLongClickEnabled(boolean enable) {
        this.longClickEnabled = enable;
    }

    public void setIsLongClick(boolean isLongClick) {
        this.isLongClick = isLongClick;
    }

    public Boolean getDrawRectangle() {
        return drawRectangle;
    }

    public void setDrawRectangle(boolean draw) {
        this.drawRectangle = draw;
        invalidate();
    }

    public void release() {
        setMask(null);
        // Only the mask is recycled; the photo is just dropped, because the view does not own it.
        picture = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip depends on the size when there is no path, and on the shadow inset.
        updateShape();
    }

    /** The fit (fill or inside) of the photo in the cell followed by the user's pan and zoom. */
    private Matrix computeDrawMatrix() {
        float vw = getWidth();
        float vh = getHeight();
        float bw = picture.getWidth();
        float bh = picture.getHeight();
        // For a 300x200 cell and a 600x300 photo, fill uses max(0.5, 0.667) = 0.667, giving
        // 400x200 shifted by -50 in x, and inside uses 0.5, giving 300x150 shifted by 25 in y.
        float scale = fitToScreen ? Math.max(vw / bw, vh / bh) : Math.min(vw / bw, vh / bh);
        drawMatrix.reset();
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f);
        // postConcat applies the user's pan and zoom in cell coordinates, after the fit and
        // centring.
        drawMatrix.postConcat(userMatrix);
        return drawMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Skipping a cell with no size avoids a zero-size layer and a division by zero in the
        // rotation cover factor.
        if (w == 0 || h == 0) {
            return;
        }
        if (usingShadow) {
            // The shadow is drawn before the layer and clip, so it spreads outside the clip; with
            // shadowSize 10 the blur radius is 6.
            shadowPaint.setShadowLayer(shadowSize / 2f + 1, 0, 0, 0x99000000);
            canvas.drawPath(clipPath, shadowPaint);
        }
        // The layer keeps the DST_IN mask working only on this cell's own pixels, not on what lies
        // beneath the view.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        canvas.clipPath(clipPath);
        if (picture != null && !picture.isRecycled()) {
            canvas.save();
            if (rotationDegree != 0) {
                // rotate inside the cell, enlarged just enough to keep the cell covered
                double rad = Math.toRadians(Math.abs(rotationDegree));
                // For a square cell at 30 degrees the factor is 0.866 + 0.5 * 1 = 1.366, the scale
                // that keeps the rotated photo covering every corner.
                float cover = (float) (Math.cos(rad) + Math.sin(rad) * Math.max((float) w / h, (float) h / w));
                canvas.rotate(rotationDegree, w / 2f, h / 2f);
                canvas.scale(cover, cover, w / 2f, h / 2f);
            }
            canvas.drawBitmap(picture, computeDrawMatrix(), bitmapPaint);
            canvas.restore();
        }
        if (mask != null && !mask.isRecycled()) {
            // The mask is stretched over the whole cell whatever its own size.
            canvas.drawBitmap(mask, null, new Rect(0, 0, w, h), maskPaint);
        }
        canvas.restoreToCount(layer);
        if (showFrame) {
            // The frame and the selection box are drawn after the layer is restored, so the mask
            // does not cut them, though the frame still follows clipPath.
            canvas.drawPath(clipPath, framePaint);
        }
        if (drawRectangle) {
            // Insetting by 3, half the 6 px stroke width, keeps the selection stroke fully inside
            // the view.
            canvas.drawRect(3, 3, w - 3, h - 3, selectPaint);
        }
    }

    /** A tap reports "selected item tapped" first (while the highlight is still on), then the selection. */
    @Override
    public boolean performClick() {
        if (selectionListener != null) {
            if (drawRectangle) {
                selectionListener.onSelectedItemClicked(index);
            }
            selectionListener.onItemSelected(index);
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming, and both detectors see every
        // event.
        return true;
    }

    /** Keeps the photo between 1x and maxZoom and its edges outside the cell. */
    private void clampUserMatrix() {
        float[] v = new float[9];
        userMatrix.getValues(v);
        // MSCALE_X equals the zoom as long as the matrix holds only scales and translations, which
        // is all the gestures add.
        float scale = v[Matrix.MSCALE_X];
        if (scale < 1f) {
            // A zoom of 0.8 gets postScale 1.25 about the cell centre, bringing it back to 1.
            userMatrix.postScale(1f / scale, 1f / scale, getWidth() / 2f, getHeight() / 2f);
        } else if (scale > maxZoom) {
            userMatrix.postScale(maxZoom / scale, maxZoom / scale, getWidth() / 2f, getHeight() / 2f);
        }
        if (picture == null) {
            return;
        }
        RectF r = new RectF(0, 0, picture.getWidth(), picture.getHeight());
        // The photo's bounds are mapped with the full fit-plus-user matrix; the canvas rotation in
        // onDraw is not included.
        computeDrawMatrix().mapRect(r);
        float dx = 0;
        float dy = 0;
        if (r.width() >= getWidth()) {
            // If the photo is wider than the cell, any gap at an edge is closed; a left edge at 20
            // shifts the photo by -20.
            dx = r.left > 0 ? -r.left : (r.right < getWidth() ? getWidth() - r.right : 0);
        } else {
            // If the photo is narrower than the cell, it is centred; a 250-wide photo at left 10
            // in a 300 cell moves by 25 - 10 = 15.
            dx = (getWidth() - r.width()) / 2f - r.left;
        }
        if (r.height() >= getHeight()) {
            dy = r.top > 0 ? -r.top : (r.bottom < getHeight() ? getHeight() - r.bottom : 0);
        } else {
            dy = (getHeight() - r.height()) / 2f - r.top;
        }
        userMatrix.postTranslate(dx, dy);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is what lets the detector go on to report taps, scrolls and
            // long presses.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // All three are needed: the long-click flag, setLongClickEnabled(true) and a listener.
            if (isLongClick && longClickEnabled && longClickListener != null) {
                longClickListener.onItemLongClick(index);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (picture == null) {
                return false;
            }
            // distanceX and distanceY are the previous position minus the current one, so they are
            // negated to make the photo follow the finger.
            userMatrix.postTranslate(-distanceX, -distanceY);
            clampUserMatrix();
            invalidate();
            return true;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (picture == null) {
                return false;
            }
            // Zooming about the gesture focus keeps the point between the fingers fixed before the
            // clamp adjusts it.
            userMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                    detector.getFocusX(), detector.getFocusY());
            clampUserMatrix();
            invalidate();
            return true;
        }
    }
}
