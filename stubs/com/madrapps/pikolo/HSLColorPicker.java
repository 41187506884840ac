/*
 * Stand-in for the pikolo colour picker library, which no registry serves. Draws a hue ring;
 * touching the ring picks the hue under the finger at full saturation and mid lightness (opaque)
 * and reports it: start and selected on down, selected on move, end on up.
 */
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.madrapps.pikolo.listeners.OnColorSelectionListener;

/**
 * Only a hue ring is drawn here, so saturation and lightness stay fixed, unlike pikolo, whose
 * picker also has saturation and lightness arcs.
 */
public class HSLColorPicker extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorSelectionListener listener;
    private int color = Color.RED;

    public HSLColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStyle(Paint.Style.FILL);
    }

    public void setColorSelectionListener(OnColorSelectionListener listener) {
        this.listener = listener;
    }

    private float strokeWidth() {
        return Math.min(getWidth(), getHeight()) * 0.12f;
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - strokeWidth() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hue runs clockwise from the 3 o'clock position, the same way the touch angle is read.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = hueColor(i * 60f);
        }
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, hues, null));
        ringPaint.setStrokeWidth(strokeWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, ringRadius(), ringPaint);
        // The middle shows the colour picked last.
        centerPaint.setColor(color);
        canvas.drawCircle(cx, cy, ringRadius() / 2f, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts on the ring picks; a drag may then leave it.
                double distance = Math.hypot(dx, dy);
                if (Math.abs(distance - ringRadius()) > strokeWidth()) {
                    return false;
                }
                pick(dx, dy);
                if (listener != null) {
                    listener.onColorSelectionStart(color);
                    listener.onColorSelected(color);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(dx, dy);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onColorSelectionEnd(color);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pick(float dx, float dy) {
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        color = hueColor(hue);
        invalidate();
    }

    // HSL with saturation 1 and lightness 0.5 is the same colour as HSV with saturation and value 1.
    private static int hueColor(float hue) {
        return Color.HSVToColor(new float[]{hue % 360f, 1f, 1f});
    }
}
