package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.stickerview.StickerView;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.EditerMaker;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Home;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Sticker;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.TextMaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    EditerMaker ed;
    RelativeLayout cv;
    int cx, cy;

    @Before
    public void open() throws Exception {
        Home.adcount = 0;
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String photo = AppTestSupport.writePng(dir, "p.png", 200, 200, Color.WHITE).getPath();
        ed = Robolectric.buildActivity(EditerMaker.class, new Intent().putExtra("image_uri", photo)).setup().get();
        cv = (RelativeLayout) ed.findViewById(R.id.canvasView);
        cx = cv.getWidth() / 2;
        cy = cv.getHeight() / 2;
    }

    // Clicks the button, checks the Sticker request, and answers it with asset/name.
    void pick(int button, int code, String asset, String name) {
        ed.findViewById(button).performClick();
        ShadowActivity.IntentForResult r = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(Sticker.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        assertEquals(asset, Utils.getPref(ed, "EMOJI_TYPE", ""));
        shadowOf(ed).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("emoji_path", "file:///android_asset/" + asset + "/" + name));
    }

    StickerView addSticker(int button, String asset, String name) {
        final int n = cv.getChildCount();
        pick(button, 333, asset, name);
        AppTestSupport.idleUntil(() -> cv.getChildCount() > n);
        return (StickerView) cv.getChildAt(n);
    }

    static int px(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    static int px(Drawable d, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    boolean touch(int action, float x, float y) {
        boolean r = cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        AppTestSupport.idleFor(50);
        return r;
    }

    void drag(float x, float y, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    @Test
    public void stickerListsItsFolderAndReturnsTappedPath() {
        Utils.setPref(RuntimeEnvironment.getApplication(), "EMOJI_TYPE", "frame");
        Sticker s = Robolectric.buildActivity(Sticker.class).setup().get();
        AppTestSupport.idleFor(100);
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.recyclerView_sticker);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("file:///android_asset/frame/2.png", shadowOf(s).getResultIntent().getStringExtra("emoji_path"));
    }

    @Test
    public void eachStickerButtonAddsItsImageWhichMovesScalesRotatesAndTakesTheSliders() {
        int[] ids = {R.id.ll_sticker, R.id.ll_women, R.id.ll_tattoo, R.id.ll_men};
        String[] dirs = {"emojis", "women", "tattoo", "MEN"};
        String[] colors = {"#E53935", "#D81B60", "#212121", "#3949AB"};
        StickerView[] s = new StickerView[4];
        for (int i = 0; i < 4; i++) {
            s[i] = addSticker(ids[i], dirs[i], i == 3 ? "2.png" : "1.png");
            assertEquals(Color.parseColor(colors[i]), px(s[i], cx, cy));
        }
        assertEquals(View.VISIBLE, ed.findViewById(R.id.ll_opacity_sticker).getVisibility());
        StickerView men = s[3];
        ((SeekBar) ed.findViewById(R.id.seek_opacity)).setProgress(128);
        assertEquals(128 / 255f, men.getAlpha(), 0.001);
        ((SeekBar) ed.findViewById(R.id.seek_hue)).setProgress(160);
        assertNotEquals(Color.parseColor(colors[3]), px(men, cx, cy));
        // Move the blue triangle 100 px right, then pull its corner through the centre: twice the
        // size, turned 180 degrees, so the wide base is now on top.
        drag(cx, cy, cx + 100, cy);
        int nx = cx + 100;
        assertEquals(0, Color.alpha(px(men, cx, cy)));
        assertEquals(255, Color.alpha(px(men, nx, cy)));
        assertEquals(0, Color.alpha(px(men, nx - 70, cy - 80)));
        drag(nx + 48, cy + 48, nx - 96, cy - 96);
        assertEquals(255, Color.alpha(px(men, nx - 70, cy - 80)));
        assertEquals(0, Color.alpha(px(men, nx - 70, cy + 80)));
        // A tap on the tattoo below makes it current; the sliders then leave the triangle alone.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        ((SeekBar) ed.findViewById(R.id.seek_opacity)).setProgress(200);
        assertEquals(200 / 255f, s[2].getAlpha(), 0.001);
        assertEquals(128 / 255f, men.getAlpha(), 0.001);
    }

    @Test
    public void deletedStickerLeavesCanvasAndSliders() {
        StickerView s = addSticker(R.id.ll_sticker, "emojis", "2.png");
        drag(cx - 48, cy - 48, cx - 48, cy - 48);
        assertEquals(-1, cv.indexOfChild(s));
        ((SeekBar) ed.findViewById(R.id.seek_opacity)).setProgress(10);
        assertEquals(View.GONE, ed.findViewById(R.id.ll_opacity_sticker).getVisibility());
        assertEquals(1f, s.getAlpha(), 0.001);
    }

    @Test
    public void touchOutsideEveryStickerChangesNone() {
        StickerView s = addSticker(R.id.ll_sticker, "emojis", "1.png");
        Bitmap before = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(before));
        assertFalse(touch(MotionEvent.ACTION_DOWN, 5, 5));
        drag(5, 5, cx, cy);
        Bitmap after = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(after));
        assertTrue(before.sameAs(after));
    }

    @Test
    public void cancelledStickerAddsNothing() {
        int n = cv.getChildCount();
        ed.findViewById(R.id.ll_tattoo).performClick();
        Sticker s = AppTestSupport.startNext(ed, Sticker.class);
        s.findViewById(R.id.ll_back).performClick();
        assertTrue(s.isFinishing());
        shadowOf(ed).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        AppTestSupport.idleFor(300);
        assertEquals(n, cv.getChildCount());
        assertEquals(View.GONE, ed.findViewById(R.id.ll_opacity_sticker).getVisibility());
    }

    @Test
    public void frameGoesOverThePhoto() {
        pick(R.id.ll_frame, 222, "frame", "1.png");
        final ImageView f = (ImageView) ed.findViewById(R.id.frame);
        AppTestSupport.idleUntil(() -> f.getDrawable() != null);
        assertEquals(Color.parseColor("#FB8C00"), px(f.getDrawable(), 0.02f, 0.5f));
        assertEquals(0, Color.alpha(px(f.getDrawable(), 0.5f, 0.5f)));
    }

    @Test
    public void blendGoesOverThePhotoWithSliderAlpha() {
        pick(R.id.ll_overly, 666, "blend", "1.png");
        final ImageView b = (ImageView) ed.findViewById(R.id.img_belanding);
        AppTestSupport.idleUntil(() -> b.getDrawable() != null);
        assertEquals(Color.parseColor("#6D4C41"), px(b.getDrawable(), 0.5f, 0.5f));
        assertEquals(View.VISIBLE, ed.findViewById(R.id.ll_overlay).getVisibility());
        ((SeekBar) ed.findViewById(R.id.seek_overlay)).setProgress(51);
        assertEquals(0.2f, b.getAlpha(), 0.001);
    }

    @Test
    public void textToolPngBecomesSticker() throws Exception {
        File png = AppTestSupport.writePng(ed.getFilesDir(), "t.png", 120, 60, Color.GREEN);
        ed.findViewById(R.id.ll_text).performClick();
        ShadowActivity.IntentForResult r = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(TextMaker.class.getName(), r.intent.getComponent().getClassName());
        int n = cv.getChildCount();
        shadowOf(ed).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("text_path", png.getPath()));
        StickerView s = (StickerView) cv.getChildAt(n);
        AppTestSupport.idleFor(100);
        assertEquals(0, Color.alpha(px(s, cx + 70, cy)));
        drag(cx + 30, cy, cx + 50, cy);
        assertEquals(Color.GREEN, px(s, cx + 70, cy));
    }
}
