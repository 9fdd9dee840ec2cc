/*
 * Touch state machine for one selected StickerLayer. handleTouch chooses a mode on ACTION_DOWN or
 * when a second finger lands, applies small changes on each ACTION_MOVE relative to the previous
 * event's position kept in lastX and lastY, and clears the mode when any finger lifts or the
 * gesture is cancelled. Every change is a small matrix passed to the sticker's translateBy,
 * rotateBy or scaleBy, built in the coordinate space where that matrix acts so that the screen
 * result is the intended drag, rotation or scaling. Hit tests and the frame drawing map the
 * sticker's box through getTransformMatrix; setSelectedSticker resets the mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

/**
 * Edits the selected StickerLayer by touch: one finger drags it, the handle at its bottom-right
 * corner (control area) rotates and scales it about its centre, and so does a two-finger pinch.
 * The handle at its top-left corner is the action area (delete). Both handles and the frame are
 * drawn only while selectionVisible is true.
 */
public class TouchController {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_CONTROL = 2;
    private static final int MODE_PINCH = 3;

    /**
     * The hit tests check this flag as well as draw, so handles that are not shown cannot be
     * grabbed.
     */
    public boolean selectionVisible;
    private final Context context;
    private StickerLayer selectedSticker;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchController(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
    }

    public Context getContext() {
        return context;
    }

    public StickerLayer getSelectedSticker() {
        return selectedSticker;
    }

    public void setSelectedSticker(StickerLayer sticker) {
        selectedSticker = sticker;
        mode = MODE_NONE;
    }

    /**
     * The rotate/scale handle of the selected sticker.
     */
    public boolean isInControlArea(int x, int y) {
        // Index 4 is the x of the third pair in getCorners, the bottom-right corner; index 0 below
        // is the top-left.
        return isNearCorner(x, y, 4);
    }

    /**
     * The delete handle of the selected sticker.
     */
    public boolean isInActionArea(int x, int y) {
        return isNearCorner(x, y, 0);
    }

    private boolean isNearCorner(float x, float y, int index) {
        if (!selectionVisible || selectedSticker == null) {
            return false;
        }
        float[] corners = getCorners(selectedSticker);
        float dx = x - corners[index];
        float dy = y - corners[index + 1];
        // The hit radius is twice the drawn radius: at density 2 the handle is drawn 24 px wide in
        // radius and accepts touches within 48 px.
        float slop = handleRadius * 2;
        // Comparing squared distances avoids a square root.
        return dx * dx + dy * dy <= slop * slop;
    }

    /**
     * Screen positions of the top-left, top-right, bottom-right and bottom-left corners.
     */
    private static float[] getCorners(StickerLayer sticker) {
        // Four x, y pairs in the sticker's own units: top-left, top-right, bottom-right,
        // bottom-left.
        float[] pts = new float[]{0, 0, sticker.width, 0, sticker.width, sticker.height,
                0, sticker.height};
        sticker.getTransformMatrix().mapPoints(pts);
        return pts;
    }

    private static float[] getCenter(StickerLayer sticker) {
        float[] pts = new float[]{sticker.width / 2.0f, sticker.height / 2.0f};
        sticker.getTransformMatrix().mapPoints(pts);
        return pts;
    }

    public boolean handleTouch(MotionEvent event) {
        StickerLayer sticker = selectedSticker;
        if (sticker == null) {
            mode = MODE_NONE;
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested before the body, so a touch on the handle where it overlaps
                // the sticker rotates and scales instead of dragging.
                if (isInControlArea((int) x, (int) y)) {
                    mode = MODE_CONTROL;
                } else if (sticker.containsPoint(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    mode = MODE_NONE;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mode = MODE_PINCH;
                    // Span and angle are stored as the baseline, so the first move applies only
                    // the change since the second finger landed.
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // lastX and lastY hold the previous event's position, set at the end of this
                    // method, so the first move is measured from the down point.
                    move(sticker, x - lastX, y - lastY);
                } else if (mode == MODE_CONTROL) {
                    float[] c = getCenter(sticker);
                    // Example: centre (100, 100), last touch (200, 100), now (100, 300); before is
                    // 100 and now 200, giving scale 2, and atan2 gives 90 minus 0, so a 90 degree
                    // turn.
                    double before = Math.hypot(lastX - c[0], lastY - c[1]);
                    double now = Math.hypot(x - c[0], y - c[1]);
                    float degrees = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])
                            - Math.atan2(lastY - c[1], lastX - c[0]));
                    // A touch exactly on the centre would divide by zero, so such a step is
                    // skipped.
                    if (before > 0 && now > 0) {
                        rotateAndScale(sticker, degrees, (float) (now / before));
                    }
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    if (lastSpan > 0 && span > 0) {
                        // The span ratio scales and the change in the direction from finger 0 to
                        // finger 1 rotates.
                        rotateAndScale(sticker, angle - lastAngle, span / lastSpan);
                    }
                    // Stored on every move so each step applies only the change since the last
                    // one.
                    lastSpan = span;
                    lastAngle = angle;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting either of two fingers ends the gesture; the remaining finger does nothing
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
            default:
                break;
        }
        // Updated for every event, down events included; in a pinch these are finger 0's
        // coordinates.
        lastX = x;
        lastY = y;
        // True while a mode is active, telling the caller the touch was used.
        return mode != MODE_NONE;
    }

    private static float span(MotionEvent event) {
        // Needs two pointers; both callers only reach it when getPointerCount is at least 2.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
    }

    /**
     * Moves the sticker by (dx, dy) screen pixels. The translate matrix acts before pre, rotate,
     * scale and post, so the screen offset is mapped back through their linear parts.
     */
    private static void move(StickerLayer sticker, float dx, float dy) {
        // Composes post, scale, rotate and pre, the part applied after translate, so its inverse
        // turns a screen offset into the offset the translate matrix needs.
        Matrix linear = new Matrix(sticker.getPostMatrix());
        linear.preConcat(sticker.getScaleMatrix());
        linear.preConcat(sticker.getRotateMatrix());
        linear.preConcat(sticker.getPreMatrix());
        Matrix inverse = new Matrix();
        // A non-invertible composite, such as one with zero scale, makes the drag do nothing.
        if (linear.invert(inverse)) {
            float[] v = new float[]{dx, dy};
            // mapVectors ignores translation, so only the linear part converts the offset.
            inverse.mapVectors(v);
            Matrix step = new Matrix();
            step.setTranslate(v[0], v[1]);
            sticker.translateBy(step);
        }
    }

    /**
     * Rotates and scales the sticker about its centre on screen, which stays where it is.
     */
    private static void rotateAndScale(StickerLayer sticker, float degrees, float scale) {
        // The screen centre is taken once, before either step, and both steps pivot on it.
        float[] c = getCenter(sticker);
        // The rotate matrix is followed by a shift of half the size, then scale and post.
        Matrix after = new Matrix(sticker.getPostMatrix());
        after.preConcat(sticker.getScaleMatrix());
        // The inverse of this matrix maps the screen centre back to where the rotate matrix's
        // output sits, so rotating about that point leaves the centre where it is on screen.
        after.preTranslate(sticker.width / 2.0f, sticker.height / 2.0f);
        Matrix inverse = new Matrix();
        if (after.invert(inverse)) {
            float[] u = c.clone();
            inverse.mapPoints(u);
            Matrix step = new Matrix();
            step.setRotate(degrees, u[0], u[1]);
            sticker.rotateBy(step);
        }
        // Scale acts before post only, so the centre is mapped back through post's inverse; the
        // rotation above kept the centre in place, so c still holds.
        if (sticker.getPostMatrix().invert(inverse)) {
            float[] p = c.clone();
            inverse.mapPoints(p);
            Matrix step = new Matrix();
            step.setScale(scale, scale, p[0], p[1]);
            sticker.scaleBy(step);
        }
    }

    public void draw(Canvas canvas) {
        StickerLayer sticker = selectedSticker;
        // Nothing is drawn for a sticker that is not visible, even if it is selected.
        if (!selectionVisible || sticker == null || !sticker.visible) {
            return;
        }
        float[] corners = getCorners(sticker);
        Path frame = new Path();
        frame.moveTo(corners[0], corners[1]);
        // Lines run from the first corner to the other three, and close joins the last back to the
        // first.
        for (int i = 2; i < corners.length; i += 2) {
            frame.lineTo(corners[i], corners[i + 1]);
        }
        frame.close();
        canvas.drawPath(frame, framePaint);
        // delete handle: red with a white cross; rotate/scale handle: blue with a white ring
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(0xffe53935);
        canvas.drawCircle(corners[0], corners[1], handleRadius, handlePaint);
        handlePaint.setColor(0xff1e88e5);
        canvas.drawCircle(corners[4], corners[5], handleRadius, handlePaint);
        // The cross and the ring are half the handle radius and use the white frame stroke.
        float arm = handleRadius / 2;
        canvas.drawLine(corners[0] - arm, corners[1] - arm, corners[0] + arm, corners[1] + arm,
                framePaint);
        canvas.drawLine(corners[0] - arm, corners[1] + arm, corners[0] + arm, corners[1] - arm,
                framePaint);
        canvas.drawCircle(corners[4], corners[5], arm, framePaint);
    }
}
