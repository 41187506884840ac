/*
 * One bitmap and one Matrix from bitmap to view coordinates; everything else is derived from that
 * matrix. onLayout places the bitmap once, and onDraw draws it through the matrix, adding the
 * outline and two handles at the mapped corners in edit mode. onTouchEvent edits the matrix with
 * post-translate, post-scale and post-rotate. Hit tests use the same mapping, so they stay correct
 * after rotation. The listener is asked to enter edit mode when a drag starts outside edit mode,
 * and to delete on a tap that begins and ends on the delete handle. This class never calls
 * setInEdit itself.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker drawn with a matrix over a full-size view. A drag on the bitmap moves it; in edit
 * mode the top-left handle deletes it and the bottom-right handle scales and rotates it about its
 * centre. Touches elsewhere return false, so they reach the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * The mode is chosen on ACTION_DOWN and kept until UP or CANCEL.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ROTATE_SCALE = 2, MODE_DELETE = 3;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private boolean isInEdit = false;
    /**
     * False until the first layout that has a size. setBitmap resets it, so a new bitmap is placed
     * again.
     */
    private boolean isPlaced = false;
    private OperationListener operationListener;

    private int mode = MODE_NONE;
    /**
     * lastX and lastY hold the previous drag point. centerX and centerY are fixed for a
     * rotate-scale gesture, while lastDistance and lastAngle are updated on each step of it.
     */
    private float lastX, lastY, centerX, centerY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Handles are drawn 12 dp wide; touches within 1.5 times that, 18 dp, count as hitting
        // them.
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.parseColor("#00E5FF"));
        deletePaint.setColor(Color.parseColor("#E53935"));
        resizePaint.setColor(Color.parseColor("#1E88E5"));
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Placement is redone on the next layout, where setScale overwrites the old matrix.
        isPlaced = false;
        requestLayout();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        // Only the sticker bitmap is filtered; the outline and handles use their own paints.
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placed once: centred, and shrunk to fit when larger than the view.
        if (!isPlaced && mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1000x500 bitmap in a 500x800 view gives scale min(1, 0.5, 1.6) = 0.5 and
            // a translate of (0, 275). The cap at 1 keeps smaller bitmaps at their own size.
            float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(),
                    (float) getHeight() / mBitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                    (getHeight() - mBitmap.getHeight() * scale) / 2f);
            isPlaced = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            // The corners follow the matrix, so the outline rotates and scales with the sticker.
            float[] c = corners();
            Path path = new Path();
            path.moveTo(c[0], c[1]);
            path.lineTo(c[2], c[3]);
            path.lineTo(c[4], c[5]);
            path.lineTo(c[6], c[7]);
            path.close();
            canvas.drawPath(path, borderPaint);
            // Delete: red circle with a white cross at the top-left corner.
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            float m = handleRadius / 2;
            canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
            canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
            // Scale and rotate: blue circle at the bottom-right corner.
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the body, so a touch near a corner that is also on the
                // bitmap goes to the handle. Handles respond only in edit mode.
                if (isInEdit && near(x, y, c[0], c[1])) {
                    mode = MODE_DELETE;
                } else if (isInEdit && near(x, y, c[4], c[5])) {
                    mode = MODE_ROTATE_SCALE;
                    // The bitmap centre, mapped to view coordinates, is the fixed pivot for the
                    // whole gesture.
                    float[] center = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    matrix.mapPoints(center);
                    centerX = center[0];
                    centerY = center[1];
                    // These are baselines, so each MOVE applies only the change since the previous
                    // one.
                    lastDistance = distance(x, y);
                    lastAngle = angle(x, y);
                } else if (isOnBitmap(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    // A drag that starts outside edit mode also asks the listener to put this
                    // sticker into edit mode, and the drag still moves it.
                    if (!isInEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    mode = MODE_NONE;
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Each MOVE adds only the step since the last one, so the translation builds
                    // up on the matrix itself.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_ROTATE_SCALE) {
                    float distance = distance(x, y);
                    // A finger on the centre gives no usable scale.
                    if (distance >= 1 && lastDistance >= 1) {
                        // Example: moving from 100 to 150 px away from the centre, and from 0 to
                        // 30 degrees, scales by 1.5 and rotates 30 degrees about the centre.
                        float scale = distance / lastDistance;
                        float angle = angle(x, y);
                        matrix.postScale(scale, scale, centerX, centerY);
                        matrix.postRotate(angle - lastAngle, centerX, centerY);
                        lastDistance = distance;
                        lastAngle = angle;
                        invalidate();
                    }
                }
                // MOVE is consumed while any gesture is active, including delete, which does
                // nothing on move.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
                int endedMode = mode;
                mode = MODE_NONE;
                // Delete fires on release only if the finger is still near the handle, so sliding
                // off it cancels the delete.
                if (endedMode == MODE_DELETE) {
                    float[] d = corners();
                    if (near(x, y, d[0], d[1]) && operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                }
                // Reports the event handled only when this view owned the gesture.
                return endedMode != MODE_NONE;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                // CANCEL drops the gesture without deleting.
                return true;
        }
        // Other actions, such as a second finger, are consumed while a gesture is active and
        // ignored otherwise.
        return mode != MODE_NONE;
    }

    /** The bitmap corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // Indices 0-1 are the delete handle's corner and 4-5 the scale-and-rotate handle's corner.
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Bounds are checked in bitmap pixels, so a rotated or scaled sticker is hit-tested by its
        // true shape.
        return p[0] >= 0 && p[1] >= 0 && p[0] < mBitmap.getWidth() && p[1] < mBitmap.getHeight();
    }

    private boolean near(float x, float y, float hx, float hy) {
        // The hit circle is 1.5 handle radii, larger than the drawn handle.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    private float angle(float x, float y) {
        // Degrees in -180..180 measured from the centre. With y pointing down, a growing angle is
        // clockwise on screen, the same direction postRotate turns.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }
}
