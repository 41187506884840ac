/*
 * Custom slider whose only state is an integer position from 0 to 100. Touch events turn the x
 * coordinate into a position. setColorBarPosition clamps it, redraws and reports to the listener.
 * getColor turns the position into a colour by mixing linearly between the same three stops that
 * onDraw paints. The bar is inset by the thumb radius on both sides, so at 0 and 100 the whole
 * thumb stays visible.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar from cool blue (position 0) through white (50) to warm orange (100). Touching or
 * dragging picks a position; the listener gets the position and the colour there.
 */
public class ColorSeekBar extends View {
    /**
     * These are the gradient's end stops; getColor mixes the same stops, so the reported colour
     * matches the drawn one.
     */
    private static final int COOL = Color.rgb(110, 170, 255);
    private static final int WARM = Color.rgb(255, 165, 80);

    public interface OnColorChangeListener {
        /**
         * This class always passes 0 for alphaBarPosition.
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private OnColorChangeListener mOnColorChangeListener;
    /**
     * Starts at 50, the white midpoint.
     */
    private int mColorBarPosition = 50;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mOnColorChangeListener = listener;
    }

    /** Moves to the position (0..100) and reports the colour there. */
    public void setColorBarPosition(int position) {
        // Out-of-range input is clamped: -20 becomes 0 and 130 becomes 100. The listener runs even
        // when the position has not changed.
        mColorBarPosition = Math.max(0, Math.min(100, position));
        invalidate();
        if (mOnColorChangeListener != null) {
            mOnColorChangeListener.onColorChangeListener(mColorBarPosition, 0, getColor());
        }
    }

    /** The colour at the current position, mixed linearly between the two nearest stops. */
    private int getColor() {
        if (mColorBarPosition <= 50) {
            // Example: position 25 gives t = 0.5, halfway from (110, 170, 255) to white, which is
            // (183, 213, 255) after rounding.
            return mix(COOL, Color.WHITE, mColorBarPosition / 50f);
        }
        // Example: position 75 gives t = 0.5 from white to (255, 165, 80), which is (255, 210,
        // 168).
        return mix(Color.WHITE, WARM, (mColorBarPosition - 50) / 50f);
    }

    private static int mix(int from, int to, float t) {
        // Each channel is rounded on its own. t stays within 0..1 because the position is clamped
        // first.
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private float thumbRadius() {
        return 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width takes whatever the parent offers. Height prefers 32 dp unless the measure spec
        // says otherwise.
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float left = r, right = getWidth() - r, cy = getHeight() / 2f;
        // A new shader is made on each draw so it follows the current width.
        barPaint.setShader(new LinearGradient(left, 0, right, 0,
                new int[]{COOL, Color.WHITE, WARM}, null, Shader.TileMode.CLAMP));
        // The track is 8 dp tall, centred vertically, with 4 dp rounded ends.
        canvas.drawRoundRect(new RectF(left, cy - 4 * density, right, cy + 4 * density),
                4 * density, 4 * density, barPaint);
        // Example: a width of 300 px at density 1 makes left 12 and right 288, so position 50 puts
        // the thumb centre at 150.
        float x = left + (right - left) * mColorBarPosition / 100f;
        // The radius is cut by the stroke width so the ring's outer edge stays within the thumb
        // radius.
        canvas.drawCircle(x, cy, r - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; falls through to set the position.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float r = thumbRadius();
                // Same inset as onDraw, so x maps to the position under the thumb centre.
                float span = getWidth() - 2 * r;
                // Example: width 300 at density 1 and x = 81 give (81 - 12) / 276 * 100 = 25.
                // Touches past either end clamp to 0 or 100.
                setColorBarPosition(Math.round((event.getX() - r) / span * 100));
                // Consuming the event keeps the MOVE and UP events coming to this view.
                return true;
        }
        // Other actions, CANCEL among them, go to View's default handling.
        return super.onTouchEvent(event);
    }
}
