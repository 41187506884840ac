/*
 * Pan and pinch zoom run as a small state machine over mode. DOWN enters DRAG, and a second finger
 * far enough from the first enters ZOOM. Lifting one of two fingers returns to DRAG, and UP or
 * CANCEL ends in NONE. Every step recomputes matrix from savedMatrix, the snapshot taken when the
 * mode began, plus the total movement since then, so rounding does not build up across MOVE
 * events. The gesture state lives in this object's fields, so sharing one handler between views
 * would mix their gestures.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.PinchZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Touch listener for an ImageView: one finger pans, two fingers zoom about their midpoint. Both
 * work on the view's image matrix; the first touch switches the view to ScaleType.MATRIX, keeping
 * the picture where its old scale type drew it.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * The working matrix, applied to the view on each MOVE.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot from the start of the current drag or zoom.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spacing when the zoom began; it is the divisor for the scale.
     */
    private float oldDist = 1f;
    private int mode = NONE;
    // Fingers closer than this give no steady zoom factor.
    private final float minFingerSpacing;

    public ImageMatrixTouchHandler(Context context) {
        // Touch slop in pixels for this display's density.
        minFingerSpacing = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the matrix the current scale type produced, so switching to MATRIX
                // does not make the picture jump.
                matrix.set(view.getImageMatrix());
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(matrix);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // This also runs for a third finger, restarting the zoom from pointers 0 and 1. A
            // spacing at or below the slop leaves the mode as it was.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                if (oldDist > minFingerSpacing) {
                    savedMatrix.set(matrix);
                    // The zoom centre is fixed at the midpoint where the second finger landed; it
                    // does not follow the fingers.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset from the touch-down point is applied to the snapshot, not added
                    // per event.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    view.setImageMatrix(matrix);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > minFingerSpacing) {
                        // Ratio to the starting spacing: fingers going from 200 to 300 pixels
                        // apart give 1.5 times the snapshot's scale.
                        float scale = newDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                        view.setImageMatrix(matrix);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays carries on panning from where the zoom left the picture.
                if (event.getPointerCount() == 2) {
                    // getActionIndex is the finger lifting, so the other of the two is the one
                    // that stays.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    savedMatrix.set(matrix);
                    // Snapshot and start are reset to the current state; without this the drag
                    // would measure from the first DOWN and the picture would jump.
                    start.set(event.getX(remaining), event.getY(remaining));
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Returning true for every event keeps the whole gesture in this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        // Only pointers 0 and 1 are measured.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
