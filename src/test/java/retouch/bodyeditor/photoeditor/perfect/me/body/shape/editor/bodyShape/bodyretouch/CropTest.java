/*
 * Follows a photo from Home through the picker into Crop and on to EditerMaker, and checks
 * ImageMatrixTouchHandler's pinch and pan on a bare ImageView. The pick helper plays both activity
 * results by hand. The chooser's answer goes to ImagePickerActivity, and whatever that activity
 * sets as its own result goes back to Home, which then decides what to start. Crop's save is
 * checked by decoding the file it passes on, and the touch handler by reading the image matrix
 * after built multi-pointer events.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.gun0912.tedpicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.PinchZoom.ImageMatrixTouchHandler;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Crop;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.EditerMaker;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** Start on Home, the system picker answers; returns what Home starts next. */
    private static Intent pick(Home home, int code, Intent answer) {
        home.findViewById(R.id.ll_start).performClick();
        // Peeked, not consumed: startNext below takes the same intent, which is later needed again
        // to return the picker's result to Home.
        Intent toPicker = shadowOf(home).peekNextStartedActivity();
        ImagePickerActivity picker = AppTestSupport.startNext(home, ImagePickerActivity.class);
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        // The picker starts a chooser that wraps the system GET_CONTENT request for images.
        Intent system = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        assertEquals("image/*", system.getType());
        // receiveResult needs the exact intent the picker started; code and answer play the user's
        // choice.
        shadowOf(picker).receiveResult(chooser, code, answer);
        // Home gets the picker's own result code and data, as it would when the picker finishes.
        shadowOf(home).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Null when Home started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startPicksPhotoThenOpensCrop_cancelOpensNothing() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Uri uri = Uri.parse("content://media/external/images/media/42");
        Intent crop = pick(home, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(Crop.class.getName(), crop.getComponent().getClassName());
        assertEquals(uri.toString(), crop.getStringExtra("image_uri"));
        // The same Home is reused, and its earlier intents were already consumed, so null means
        // the cancel started nothing new.
        assertNull(pick(home, Activity.RESULT_CANCELED, null));
    }

    @Test
    public void nextSavesFrameAndOpensEditer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 200 by 100 red photo with a black 100 by 50 block at top left, placed where Crop can
        // read it by path.
        File png = AppTestSupport.writePng(app.getFilesDir(), "photo.png", 200, 100, Color.RED);
        Intent in = new Intent(app, Crop.class).putExtra("image_uri", png.getAbsolutePath());
        Crop crop = Robolectric.buildActivity(Crop.class, in).setup().get();
        ImageView img = crop.findViewById(R.id.img_crop);
        AppTestSupport.idleUntil(() -> img.getDrawable() != null);
        AppTestSupport.idleFor(500); // Glide's cross-fade
        crop.findViewById(R.id.ll_next).performClick();

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditerMaker.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("image_uri");
        // The cropped frame is written under the cache dir, not next to the source photo.
        assertTrue(path, path.startsWith(crop.getCacheDir().getPath()));
        Bitmap out = BitmapFactory.decodeFile(path);
        View frame = crop.findViewById(R.id.crop_frame);
        // The output takes the frame view's pixel size, not the photo's 200 by 100.
        assertEquals(frame.getWidth(), out.getWidth());
        assertEquals(frame.getHeight(), out.getHeight());
        // The photo, fitted in the square frame
        int w = out.getWidth();
        // Fitting the 2:1 photo into a w by w frame gives height w/2 on rows w/4 to 3w/4. Point
        // (3w/4, w/2) falls in the red right half, and (w/4, 3w/8) falls in the black block, which
        // covers x 0 to w/2 and rows w/4 to w/2.
        assertEquals(Color.RED, out.getPixel(w * 3 / 4, w / 2));
        assertEquals(Color.BLACK, out.getPixel(w / 4, w * 3 / 8));
    }

    private static void touch(View v, int action, float... xy) {
        // xy holds one x,y pair per pointer; pointer ids are given in order from 0.
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Full obtain overload: down and event time 0, meta and button state 0, precision 1 on
        // both axes, and device, edge flags, source and flags 0.
        v.dispatchTouchEvent(obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] values(ImageView v) {
        float[] m = new float[9];
        // The nine values come in Matrix order and are read with Matrix.MSCALE_X, MTRANS_X and the
        // like.
        v.getImageMatrix().getValues(m);
        return m;
    }

    @Test
    public void pinchScalesAndOneFingerPansImageMatrix() {
        ImageView img = new ImageView(RuntimeEnvironment.getApplication());
        img.setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        img.layout(0, 0, 100, 100); // fit-center: scale 2
        img.setOnTouchListener(new ImageMatrixTouchHandler(img.getContext()));
        // Pointer index 1 shifted into the action marks the second finger for POINTER_DOWN and
        // POINTER_UP.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(img, ACTION_DOWN, 20, 50);
        touch(img, ACTION_POINTER_DOWN | second, 20, 50, 60, 50);
        // The second finger moves from 60 to 100, so the spread grows from 40 px to 80 px; that
        // factor of 2 on the fit scale of 2 gives 4.
        touch(img, ACTION_MOVE, 20, 50, 100, 50);
        float[] zoomed = values(img);
        // The handler switches the view to MATRIX so that its own matrix is drawn.
        assertEquals(ImageView.ScaleType.MATRIX, img.getScaleType());
        assertEquals(4f, zoomed[Matrix.MSCALE_X], 1e-3f);
        touch(img, ACTION_POINTER_UP | second, 20, 50, 100, 50);
        touch(img, ACTION_UP, 20, 50);

        // After both fingers lift, a new one-finger drag of (20, 5) must shift the translation by
        // exactly that amount.
        touch(img, ACTION_DOWN, 10, 10);
        touch(img, ACTION_MOVE, 30, 15);
        float[] panned = values(img);
        assertEquals(zoomed[Matrix.MTRANS_X] + 20, panned[Matrix.MTRANS_X], 1e-3f);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 5, panned[Matrix.MTRANS_Y], 1e-3f);
    }
}
