/*
 * Robolectric tests of the photo warp screen, which takes a PNG path from the "image_uri" extra,
 * lets a drag push pixels along its path, and on Next writes the result back to that same file.
 * The first test reaches the screen through the editor's retouch button and checks the hand-off
 * back to the editor. The second starts the screen directly and checks, in photo pixels, which
 * colours moved.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.EditerMaker;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.ImageDeformActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageDeformTest {
    /**
     * setup() drives the activity through create, start and resume, so its views exist before the
     * tests read their sizes.
     */
    private static <T extends Activity> T start(Class<T> type, File png) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("image_uri", png.getAbsolutePath());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static File png(String name, int size) throws Exception {
        return AppTestSupport.writePng(RuntimeEnvironment.getApplication().getCacheDir(), name, size, size, Color.RED);
    }

    /** Drags the warp view in ten steps from (x0,y) to (x1,y), in view pixels. */
    private static View drag(ImageDeformActivity a, float x0, float x1, float y) {
        // Touches go to the container's first child, not to the container itself.
        View v = ((ViewGroup) a.findViewById(R.id.deform_container)).getChildAt(0);
        // k = 0 sends DOWN at x0, k = 1 to 10 send MOVE at x0 + (x1 - x0)·k/10, and k = 11 sends
        // UP at x1 because Math.min caps the step at 10. From 90 to 130 the moves land at 94, 98 …
        // 130, and each event time is k ms.
        for (int k = 0; k <= 11; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, k, action, x0 + (x1 - x0) * Math.min(k, 10) / 10, y, 0));
        }
        return v;
    }

    @Test
    public void retouchDragNextRewritesPhotoAndOpensEditorOnIt() throws Exception {
        EditerMaker editor = AppTestSupport.startEditor(png("deform.png", 60));
        AppTestSupport.idleUntil(() -> ((ImageView) editor.findViewById(R.id.img_main_background)).getDrawable() != null);
        editor.findViewById(R.id.ll_retouch).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ImageDeformActivity deform = AppTestSupport.startNext(editor, ImageDeformActivity.class);
        File file = new File(deform.getIntent().getStringExtra("image_uri"));
        // The bytes are read before the drag, so the later comparison proves that the file at this
        // very path was rewritten.
        byte[] before = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        View v = deform.findViewById(R.id.deform_container);
        // From inside the black quarter across its right edge, above the photo's centre.
        drag(deform, v.getWidth() / 2f - 10, v.getWidth() / 2f + 30, v.getHeight() / 2f - 20);
        deform.findViewById(R.id.ll_next).performClick();

        assertFalse(Arrays.equals(before, Files.readAllBytes(file.toPath())));
        Bitmap reshaped = BitmapFactory.decodeFile(file.getPath());
        assertEquals(saved.getWidth() + "x" + saved.getHeight(), reshaped.getWidth() + "x" + reshaped.getHeight());
        Intent next = shadowOf(deform).getNextStartedActivity();
        assertEquals(EditerMaker.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("image_uri"));
        assertTrue(deform.isFinishing());
    }

    @Test
    public void dragMovesPixelsNearItsPathOnlyAndBackFinishes() throws Exception {
        File png = png("rule.png", 200);
        ImageDeformActivity a = start(ImageDeformActivity.class, png);
        View c = a.findViewById(R.id.deform_container);
        // s fits the 200 px square photo into the container and ox centres it horizontally, so
        // photo x maps to ox + x·s. In a 400 × 600 container, s = 2, ox = 0 and the vertical
        // offset is 100, so photo (90, 30) sits at view (180, 160).
        float s = Math.min(c.getWidth(), c.getHeight()) / 200f, ox = (c.getWidth() - 200 * s) / 2;
        // Photo x 90 -> 130 along y 30 (radius 40): black is pushed over the red right of x 100.
        drag(a, ox + 90 * s, ox + 130 * s, (c.getHeight() - 200 * s) / 2 + 30 * s);
        a.findViewById(R.id.ll_next).performClick();
        Bitmap out = BitmapFactory.decodeFile(png.getPath());
        // (110, 30) lies 10 px right of the black quarter's edge and on the drag path, so black
        // there shows that pixels were carried right.
        assertEquals(Color.BLACK, out.getPixel(110, 30));
        // Each point lies more than 40 px from the path (y 30, x 90 to 130); for example, (103,
        // 95) is 65 px below it. Each must therefore keep its first colour: black when both
        // coordinates are under 100, red otherwise.
        int[][] far = {{20, 20}, {103, 95}, {180, 180}, {40, 170}, {185, 40}};
        for (int[] p : far) {
            assertEquals(p[0] + "," + p[1], p[0] < 100 && p[1] < 100 ? Color.BLACK : Color.RED, out.getPixel(p[0], p[1]));
        }

        ImageDeformActivity b = start(ImageDeformActivity.class, png);
        b.findViewById(R.id.ll_back).performClick();
        assertTrue(b.isFinishing());
    }
}
