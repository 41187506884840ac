/*
 * Checks the magic brush two ways. Through EditerMaker's UI, it picks a brush from the strip,
 * strokes over the overlay through the frame, undoes, reads the file handed to the next screen and
 * clears. Directly on an OverlayBrushView, the static passTouchesThrough flag decides whether
 * strokes draw at all. Both recognise a drawn stroke by rendering views with Utils.getCacheBitMap
 * and comparing against the centre pixel of the brush bitmap LoadBrush returns.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.BrushsEffect.LoadBrush;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.BrushsEffect.OverlayBrushView;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.EditerMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrushTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A finger stroke from x+20 to x+120; returns whether v took the first touch. */
    private static boolean stroke(View v, int x, int y) {
        // Only the down event's result is kept; move and up are sent even if the view refused the
        // down. All three share y, so a stroke is a 100 px horizontal line starting 20 px right of
        // x.
        boolean took = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 20, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 70, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 120, y, 0));
        return took;
    }

    private static int px(View v, int y) {
        // Column 90 lies inside every stroke, which runs from x+20 to x+120 when x is the
        // overlay's left edge.
        return Utils.getCacheBitMap(v).getPixel(90, y);
    }

    private static int centre(Bitmap b) {
        // The centre pixel stands for the brush colour; for even sizes the integer division picks
        // the lower-right of the two middle pixels.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void pickStrokeUndoSaveClearDone() throws Exception {
        // No banner: the ad stand-in view would take the photo area's height.
        Utils.setPref(RuntimeEnvironment.getApplication(), "DEFAULT_ADS", "0");
        final EditerMaker a = AppTestSupport.startEditor(AppTestSupport.writePng(tmp.getRoot(), "p.png", 300, 300, Color.WHITE));
        final ImageView img = (ImageView) a.findViewById(R.id.img_main_background);
        AppTestSupport.idleUntil(() -> img.getDrawable() != null);
        a.findViewById(R.id.ll_magic_brush).performClick();
        final RecyclerView strip = (RecyclerView) a.findViewById(R.id.brush_effects_layout);
        // Waits until child 3 exists. The brush picked here is compared with loadBrushBitmap(3)
        // below, so strip index and brush index must line up.
        AppTestSupport.idleUntil(() -> strip.getChildCount() > 3);
        strip.getChildAt(3).performClick();
        // Lets the pick's queued work and short delays run before any touch.
        AppTestSupport.idleFor(600);
        // Strokes go through the frame, as touches do; o is the overlay's offset in it.
        View ov = a.findViewById(R.id.brushoverlay), frame = a.findViewById(R.id.layout_main_frame);
        int[] o = new int[2], f = new int[2];
        ov.getLocationInWindow(o);
        frame.getLocationInWindow(f);
        // Stroke adds 20 to x but uses y as given, so y offsets of 30 and 90 put the strokes on
        // overlay rows 30 and 90.
        o[0] -= f[0];
        o[1] -= f[1];
        stroke(frame, o[0], o[1] + 30);
        stroke(frame, o[0], o[1] + 90);
        // c is the colour this brush paints; both rows should show it before undo.
        int c = centre(LoadBrush.loadBrushInstance(a).loadBrushBitmap(3));
        assertEquals(c, px(ov, 90));
        // Undo removes only the last stroke: row 90 returns to transparent 0, while row 30 keeps
        // the brush colour.
        a.findViewById(R.id.layMagicBrushUndo).performClick();
        assertEquals(c, px(ov, 30));
        assertEquals(0, px(ov, 90));

        a.findViewById(R.id.ll_next).performClick();
        // Peek waits without consuming the intent, so the next line can take it.
        AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(a).getNextStartedActivity().getStringExtra("image_uri"));
        // The saved image is in frame coordinates, so overlay points are shifted by o; the undone
        // row must show the photo, not the brush.
        assertEquals(c, saved.getPixel(o[0] + 90, o[1] + 30));
        assertNotEquals(c, saved.getPixel(o[0] + 90, o[1] + 90));

        // Delete clears the strokes still present, here the one on row 30.
        a.findViewById(R.id.layMagicBrushDelete).performClick();
        assertEquals(0, px(ov, 30));
        // Reopening the tool shows its panel again; Done must hide it with GONE, not INVISIBLE.
        a.findViewById(R.id.ll_magic_brush).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bursh).getVisibility());
        a.findViewById(R.id.layMagicBrushDone).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_bursh).getVisibility());
    }

    @Test
    public void drawsOnlyWhenFlagFalseEachStrokeWithItsBrush() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        OverlayBrushView ov = new OverlayBrushView(ctx, null);
        // A manual layout gives the view a 200 by 400 size without a window. Ten strokes 38 px
        // apart starting at row 20 reach row 362, inside 400.
        ov.layout(0, 0, 200, 400);
        LoadBrush lb = LoadBrush.loadBrushInstance(ctx);
        ov.setBrush(lb.loadBrushBitmap(0));
        // The flag is static and shared by every OverlayBrushView; while it is true the view
        // declines the down event and nothing is drawn.
        OverlayBrushView.passTouchesThrough = true;
        assertFalse(stroke(ov, 0, 30));
        assertEquals(0, px(ov, 30));

        OverlayBrushView.passTouchesThrough = false;
        for (int p = 0; p < 10; p++) {
            ov.setBrush(lb.loadBrushBitmap(p));
            // Each stroke uses the brush set just before it, so earlier strokes must keep their
            // own colour after later setBrush calls.
            stroke(ov, 0, 20 + 38 * p);
        }
        OverlayBrushView.passTouchesThrough = true;
        Set<Integer> colours = new HashSet<>();
        for (int p = 0; p < 10; p++) {
            int c = px(ov, 20 + 38 * p);
            assertEquals(centre(lb.loadBrushBitmap(p)), c);
            // Brush p pairs with the asset b(p+1), numbered from 1; its thumbnail's centre must
            // match what was drawn.
            Bitmap thumb = BitmapFactory.decodeStream(ctx.getAssets().open("brushthumb/b" + (p + 1) + ".png"));
            assertEquals(c, centre(thumb));
            colours.add(c);
        }
        // Ten different colours show that each stroke kept its own brush instead of taking the
        // last one set.
        assertEquals(10, colours.size());
    }
}
