/*
 * Records finger strokes as lists of stamp centres and replays them in onDraw, drawing each
 * stroke's own brush bitmap centred on every point. onTouchEvent starts a Stroke on ACTION_DOWN
 * and fills in evenly spaced points on MOVE and UP through stampTo. UndoBrush and ClearAllBrushes
 * edit the same list. The static passTouchesThrough flag is shared by every instance and decides
 * whether touches are taken at all. setBrush has to run before the first stroke, since stamping
 * reads the brush's size.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.BrushsEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer over the photo in the editing frame. Each finger stroke stamps the brush
 * chosen at that time along its path; strokes are drawn in onDraw, so capturing the frame keeps
 * them.
 */
public class OverlayBrushView extends View {
    /**
     * While true, touches pass through to the views below and nothing is drawn; picking a brush
     * in the editor sets it false.
     */
    public static boolean passTouchesThrough = true;

    private Bitmap brush;
    /**
     * Strokes are kept oldest first, so later strokes draw on top and undo removes from the end.
     */
    private ArrayList<Stroke> strokes = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * One finger stroke: the brush it was drawn with and the centre of every stamp.
     */
    private static class Stroke {
        /**
         * Kept per stroke so that a later setBrush does not restyle earlier strokes.
         */
        final Bitmap brush;
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The brush for the next strokes; strokes already drawn keep their own brush.
     */
    public void setBrush(Bitmap brush) {
        this.brush = brush;
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    /**
     * Removes the last stroke.
     */
    public void UndoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (passTouchesThrough) {
            // Returning false hands the gesture to the views underneath; this view then gets no
            // MOVE or UP for it.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A stroke begins with one stamp right under the finger.
                Stroke stroke = new Stroke(brush);
                stroke.points.add(new PointF(x, y));
                strokes.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // MOVE and UP extend the stroke begun by the last DOWN.
                stampTo(strokes.get(strokes.size() - 1), x, y);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Adds stamps from the stroke's last stamp to (x, y), a third of the brush width apart, so the
     * stamps overlap into a line.
     */
    private void stampTo(Stroke stroke, float x, float y) {
        PointF last = stroke.points.get(stroke.points.size() - 1);
        // Stamps are a third of the brush width apart, at least 1 pixel; a 30-pixel brush steps 10
        // pixels.
        float step = Math.max(1f, stroke.brush.getWidth() / 3f);
        float dx = x - last.x;
        float dy = y - last.y;
        // The count is truncated. A 25-pixel move with a 10-pixel step adds 2 stamps, at 12.5 and
        // 25 pixels along. A move shorter than one step adds none, and the next event measures
        // from the same last stamp, so slow short moves still add up.
        int count = (int) (Math.sqrt(dx * dx + dy * dy) / step);
        for (int i = 1; i <= count; i++) {
            // Points are spread evenly so the last one lands exactly on (x, y). The real gap is
            // therefore at least one step and under two steps.
            stroke.points.add(new PointF(last.x + dx * i / count, last.y + dy * i / count));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            // Offsetting by half the brush size makes each point the stamp's centre.
            float halfW = stroke.brush.getWidth() / 2f;
            float halfH = stroke.brush.getHeight() / 2f;
            for (PointF p : stroke.points) {
                canvas.drawBitmap(stroke.brush, p.x - halfW, p.y - halfH, paint);
            }
        }
    }
}
