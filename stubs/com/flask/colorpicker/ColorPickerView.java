// Stands in for the QuadFlask colorpicker library's ColorPickerView: a wheel of colour dots, hue by angle and
// saturation by ring, at the current lightness. Touching the wheel picks the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorChangeListener;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ColorChangeListener> listeners = new ArrayList<>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private float lightness = 1f;
    private int alpha = 0xFF;
    private float hue;
    private float saturation;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    /**
     * The number of rings of dots; at least 2, so the outer ring is full saturation.
     */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void addOnColorChangedListener(ColorChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Selects the colour exactly (with its alpha); the wheel is drawn at its lightness.
     */
    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color);
        selectedColor = color;
        invalidate();
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        pick(hue, saturation);
    }

    public float getLightness() {
        return lightness;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(size, size);
    }

    private float ringStep() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    private int dotsOnRing(int ring) {
        return Math.max(1, (int) (2 * Math.PI * ring));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = ringStep();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            float dot = wheelType == WHEEL_TYPE.FLOWER ? step * (0.2f + 0.3f * ring / density) : step * 0.4f;
            int total = dotsOnRing(ring);
            for (int i = 0; i < total; i++) {
                double angle = 2 * Math.PI * i / total;
                paint.setColor(Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), ring / (density - 1f), lightness}));
                canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), dot, paint);
            }
        }
        double selAngle = Math.toRadians(hue);
        float selR = saturation * (density - 1) * step;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + selR * (float) Math.cos(selAngle), cy + selR * (float) Math.sin(selAngle), step / 2, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float step = ringStep();
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
        int total = dotsOnRing(ring);
        double angle = Math.atan2(dy, dx);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        int index = (int) Math.round(angle / (2 * Math.PI) * total) % total;
        pick(360f * index / total, ring / (density - 1f));
        return true;
    }

    private void pick(float hue, float saturation) {
        this.hue = hue;
        this.saturation = saturation;
        selectedColor = Color.HSVToColor(alpha, new float[]{hue, saturation, lightness});
        invalidate();
        for (ColorChangeListener listener : listeners) {
            listener.onColorChanged(selectedColor);
        }
    }
}
