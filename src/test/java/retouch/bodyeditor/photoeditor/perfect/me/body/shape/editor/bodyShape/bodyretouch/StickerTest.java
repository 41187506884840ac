/*
 * Robolectric tests of the editor's overlay tools: stickers, frame, blend layer and text stickers.
 * open starts the editor on a small PNG and records the canvas centre. pick presses a tool button,
 * checks that a Sticker screen was requested for a result with the expected code and folder
 * preference, and then answers it with an asset path. add waits for the resulting sticker view,
 * while shot and px render a view to read its pixels. touch and drag send events to the canvas, so
 * the editor's own hit testing decides which sticker reacts.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.content.Intent;
import android.graphics.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;


import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.stickerview.StickerView;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.*;

import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * ed is the editor under test, cv the layout that holds the sticker views, and cx, cy the
     * centre of cv, all set in open.
     */
    EditerMaker ed;
    RelativeLayout cv;
    int cx, cy;

    @Before
    public void open() throws Exception {
        ed = AppTestSupport.startEditor(AppTestSupport.writePng(RuntimeEnvironment.getApplication().getCacheDir(), "p.png", 99, 99, -1));
        cv = (RelativeLayout) ed.findViewById(R.id.canvasView);
        cx = cv.getWidth() / 2;
        cy = cv.getHeight() / 2;
    }

    // Clicks, checks the Sticker request, answers dir/name.
    void pick(int button, int code, String dir, String name) {
        ed.findViewById(button).performClick();
        ShadowActivity.IntentForResult r = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(Sticker.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        // The folder preference must already be set when the request is made, because the Sticker
        // screen lists the folder that EMOJI_TYPE names, as stickerListsFolderAndReturnsTap shows.
        assertEquals(dir, Utils.getPref(ed, "EMOJI_TYPE", ""));
        // Passing the recorded request intent back lets Robolectric match the result to the
        // request code checked above.
        shadowOf(ed).receiveResult(r.intent, RESULT_OK, new Intent().putExtra("emoji_path", "file:///android_asset/" + dir + "/" + name));
    }

    StickerView add(int button, String dir, String name) throws Exception {
        int n = cv.getChildCount();
        pick(button, 333, dir, name);
        // The sticker appears asynchronously, so the helper polls until the canvas gains a child
        // and then takes the child appended at index n.
        AppTestSupport.idleUntil(() -> cv.getChildCount() > n);
        return (StickerView) cv.getChildAt(n);
    }

    // Same colour, allowing for a 565 decode.
    static void same(String hex, int c) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 12, and ignores
        // alpha. For example, 229 stored in 5 bits comes back as 231 or 224.
        for (int k = 0, e = Color.parseColor(hex); k < 24; k += 8) {
            assertEquals(e >> k & 255, c >> k & 255, 12);
        }
    }

    Bitmap shot(View v) {
        // The bitmap is sized to the canvas and the view draws at its own origin, so the tests
        // read sticker pixels in canvas coordinates.
        Bitmap b = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    int px(View v, int x, int y) {
        return shot(v).getPixel(x, y);
    }

    boolean touch(int action, float x, float y) {
        // Down and event times are both 0, and the 50 ms idle lets the editor's posted work finish
        // before the next check.
        boolean r = cv.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
        AppTestSupport.idleFor(50);
        return r;
    }

    void drag(float x, float y, float x2, float y2) {
        touch(ACTION_DOWN, x, y);
        touch(ACTION_MOVE, x2, y2);
        touch(ACTION_UP, x2, y2);
    }

    void seek(int id, int p) {
        ((SeekBar) ed.findViewById(id)).setProgress(p);
    }

    int shown(int id) {
        return ed.findViewById(id).getVisibility();
    }

    @Test
    public void stickerListsFolderAndReturnsTap() {
        Utils.setPref(ed, "EMOJI_TYPE", "frame");
        Sticker s = Robolectric.buildActivity(Sticker.class).setup().get();
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.recyclerView_sticker);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(s.isFinishing());
        assertEquals(RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("file:///android_asset/frame/2.png", shadowOf(s).getResultIntent().getStringExtra("emoji_path"));
    }

    @Test
    public void stickerButtonsAddMovableStickers() throws Exception {
        int[] ids = {R.id.ll_sticker, R.id.ll_women, R.id.ll_tattoo, R.id.ll_men};
        String[] d = {"emojis", "women", "tattoo", "MEN"}, c = {"#E53935", "#D81B60", "#212121", "#3949AB"};
        StickerView[] s = new StickerView[4];
        for (int i = 0; i < 4; i++) {
            s[i] = add(ids[i], d[i], i == 3 ? "2.png" : "1.png");
            same(c[i], px(s[i], cx, cy));
        }
        assertEquals(View.VISIBLE, shown(R.id.ll_opacity_sticker));
        StickerView men = s[3];
        // The opacity slider acts on the current sticker, which here is the last one added.
        seek(R.id.seek_opacity, 128);
        assertEquals(128 / 255f, men.getAlpha(), 0.001);
        int before = px(men, cx, cy);
        seek(R.id.seek_hue, 160);
        assertNotEquals(before, px(men, cx, cy));
        // Moved right; corner pulled through the centre: twice the size, upside down.
        int nx = cx + 100;
        drag(cx, cy, nx, cy);
        assertEquals(0, px(men, cx, cy) >>> 24);
        assertEquals(255, px(men, nx, cy) >>> 24);
        // (nx + 48, cy + 48) is a corner 48 px from the sticker's new centre. Dragging it to (nx -
        // 96, cy - 96) turns the offset (48, 48) into (-96, -96): twice as long and pointing the
        // other way.
        drag(nx + 48, cy + 48, nx - 96, cy - 96);
        assertEquals(255, px(men, nx - 70, cy - 80) >>> 24);
        assertEquals(0, px(men, nx - 70, cy + 80) >>> 24);
        // A tap on the tattoo below makes it current.
        touch(ACTION_DOWN, cx, cy);
        touch(ACTION_UP, cx, cy);
        seek(R.id.seek_opacity, 200);
        assertEquals(200 / 255f, s[2].getAlpha(), 0.001);
        // Opacity is stored per sticker, so changing the tattoo leaves the other sticker at 128.
        assertEquals(128 / 255f, men.getAlpha(), 0.001);
    }

    @Test
    public void outsideTouchAndDelete() throws Exception {
        StickerView s = add(R.id.ll_sticker, "emojis", "2.png");
        Bitmap before = shot(s);
        // A touch outside every sticker is not consumed, and the drag that follows must leave the
        // sticker untouched.
        assertFalse(touch(ACTION_DOWN, 5, 5));
        drag(5, 5, cx, cy);
        assertTrue(before.sameAs(shot(s)));
        // A drag of zero length on the top-left corner, 48 px from the centre, removes the sticker
        // from the canvas.
        drag(cx - 48, cy - 48, cx - 48, cy - 48);
        assertEquals(-1, cv.indexOfChild(s));
        // Once nothing is selected, moving the slider must not bring the opacity panel back.
        seek(R.id.seek_opacity, 10);
        assertEquals(View.GONE, shown(R.id.ll_opacity_sticker));
    }

    @Test
    public void cancelledStickerAddsNothing() {
        int n = cv.getChildCount();
        ed.findViewById(R.id.ll_tattoo).performClick();
        Sticker s = AppTestSupport.startNext(ed, Sticker.class);
        s.findViewById(R.id.ll_back).performClick();
        // The Sticker screen's own result, after Back, is passed to the editor, which must add
        // nothing and keep the panel hidden.
        shadowOf(ed).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        AppTestSupport.idleFor(300);
        assertEquals(n, cv.getChildCount());
        assertEquals(View.GONE, shown(R.id.ll_opacity_sticker));
    }

    @Test
    public void frameAndBlendGoOverThePhoto() throws Exception {
        // Frames use request code 222, blends 666 and stickers 333, as pick asserts. A frame is
        // opaque at the edge (x = 3) but clear in the middle.
        pick(R.id.ll_frame, 222, "frame", "1.png");
        View f = ed.findViewById(R.id.frame);
        AppTestSupport.idleUntil(() -> px(f, 3, cy) != 0);
        same("#FB8C00", px(f, 3, cy));
        assertEquals(0, px(f, cx, cy) >>> 24);

        pick(R.id.ll_overly, 666, "blend", "1.png");
        View b = ed.findViewById(R.id.img_belanding);
        AppTestSupport.idleUntil(() -> px(b, cx, cy) != 0);
        same("#6D4C41", px(b, cx, cy));
        assertEquals(View.VISIBLE, shown(R.id.ll_overlay));
        seek(R.id.seek_overlay, 51);
        // Slider progress 51 gives an alpha of 51/255 = 0.2.
        assertEquals(0.2f, b.getAlpha(), 0.001);
    }

    @Test
    public void textToolPngBecomesSticker() throws Exception {
        String t = AppTestSupport.writePng(ed.getFilesDir(), "t.png", 120, 60, Color.GREEN).getPath();
        ed.findViewById(R.id.ll_text).performClick();
        shadowOf(ed).receiveResult(shadowOf(ed).getNextStartedActivity(), RESULT_OK, new Intent().putExtra("text_path", t));
        // The text result is handled synchronously, so the new sticker is already child 0 before
        // any idling.
        StickerView s = (StickerView) cv.getChildAt(0);
        AppTestSupport.idleFor(100);
        // If drawn at its 120 px width around the centre, the image ends at cx + 60, leaving cx +
        // 70 clear. After a 20 px drag the edge reaches cx + 80.
        assertEquals(0, px(s, cx + 70, cy) >>> 24);
        drag(cx + 30, cy, cx + 50, cy);
        assertEquals(Color.GREEN, px(s, cx + 70, cy));
    }
}
