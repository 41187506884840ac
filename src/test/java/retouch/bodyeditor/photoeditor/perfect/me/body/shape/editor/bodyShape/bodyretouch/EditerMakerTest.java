/*
 * Exercises EditerMaker on small photos in COLOR: the filter strip, the adjustment sliders and
 * temperature bar, baking the adjusted look, and saving to the album, including a save that cannot
 * create its folder. Colour checks sample the centre of the photo's coloured bottom-right quarter,
 * from either the drawable's bitmap or a rendering of the view, so the black corner from writePng
 * never affects them. Expected filter colours come from running the same FilterPack filter on a
 * single pixel.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.ChangeConstants;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.colorSeekBar.ColorSeekBar;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.EditerMaker;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.ShareImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditerMakerTest {
    /**
     * Its channels differ and sit away from 0 and 255, so each adjustment can visibly move it.
     */
    private static final int COLOR = Color.rgb(200, 120, 60);
    /**
     * The five SeekBars that treat 100 as neutral; the temperature bar is a ColorSeekBar and is
     * handled separately.
     */
    private static final int[] SLIDERS = {R.id.seek_adj_brightness, R.id.seek_adj_contrast,
            R.id.seek_adj_saturation, R.id.seek_adj_exposure, R.id.seek_adj_hue};

    private EditerMaker start(String name) throws Exception {
        // Each test passes its own file name, so tests never share a photo file.
        File png = AppTestSupport.writePng(RuntimeEnvironment.getApplication().getCacheDir(), name, 40, 40, COLOR);
        EditerMaker a = AppTestSupport.startEditor(png);
        ImageView photo = a.findViewById(R.id.img_main_background);
        AppTestSupport.idleUntil(() -> photo.getDrawable() != null);
        return a;
    }

    /** Centre of the photo's coloured (bottom-right) quarter. */
    private static int sample(Bitmap b) {
        // q is a quarter of the shorter side; for the 40 by 40 photo, q = 10 and the sample is
        // (30, 30), outside the black 20 by 20 corner.
        int q = Math.min(b.getWidth(), b.getHeight()) / 4;
        return b.getPixel(b.getWidth() / 2 + q, b.getHeight() / 2 + q);
    }

    private static int drawn(View v) {
        return sample(Utils.getCacheBitMap(v));
    }

    private static void touch(View v, int action, float x, float y) {
        // Both times come from SystemClock.uptimeMillis(), which is Robolectric's clock.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void stripAppearsAndTapAppliesFilterAtThatPositionToOriginal() throws Exception {
        EditerMaker a = start("filters.png");
        RecyclerView rv = a.findViewById(R.id.recyclerView_insta);
        List<Filter> pack = FilterPack.getFilterPack(a);
        // The strip fills after a delayed load: first about a second of posts run, then the test
        // waits for every filter plus the Normal entry at position 0.
        AppTestSupport.idleFor(1100);
        AppTestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == pack.size() + 1);
        // Opening the tab and idling lets the RecyclerView lay out its children before they are
        // counted.
        a.findViewById(R.id.ll_insta).performClick();
        AppTestSupport.idleFor(200);
        assertTrue(rv.getChildCount() > 2);
        // Position p shows pack entry p-1, so child 2 should be named after pack entry 1.
        assertEquals(pack.get(1).getName(),
                ((TextView) rv.getChildAt(2).findViewById(R.id.txt_insta_name)).getText().toString());
        ImageView photo = a.findViewById(R.id.img_main_background);
        // From the right, so each filter follows another one and Normal comes last.
        for (int k = rv.getChildCount() - 1; k >= 0; k--) {
            View child = rv.getChildAt(k);
            int pos = rv.getChildAdapterPosition(child);
            // Taps go to the RecyclerView at the child's centre, so its own touch handling chooses
            // the item.
            float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
            touch(rv, MotionEvent.ACTION_DOWN, x, y);
            touch(rv, MotionEvent.ACTION_UP, x, y);
            Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            one.eraseColor(COLOR);
            // Filters must not stack: the expected colour is one COLOR pixel run through filter
            // pos-1 alone, and position 0 must give COLOR unchanged.
            int expected = pos == 0 ? COLOR : pack.get(pos - 1).processFilter(one).getPixel(0, 0);
            Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // The bottom-right pixel lies in the coloured area at any photo size.
            assertEquals("position " + pos, expected, shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1));
        }
    }

    @Test
    public void eachSliderChangesPhotoProgress100IsNeutralAndCancelResets() throws Exception {
        EditerMaker a = start("sliders.png");
        a.findViewById(R.id.ll_adjestment).performClick();
        AppTestSupport.idleFor(200);
        ImageView photo = a.findViewById(R.id.img_main_background);
        // Reads a rendering of the view, not the drawable's bitmap, so adjustments drawn over the
        // bitmap are counted.
        assertEquals(COLOR, drawn(photo));
        for (int id : SLIDERS) {
            SeekBar s = a.findViewById(id);
            // 160 moves away from neutral, and setting 100 again must restore exactly COLOR, so
            // each slider is tested alone.
            s.setProgress(160);
            assertNotEquals(COLOR, drawn(photo));
            s.setProgress(100);
            assertEquals(COLOR, drawn(photo));
        }
        ColorSeekBar temp = a.findViewById(R.id.seekbar_adjustTemp);
        // A press at the bar's left end picks an off-neutral temperature; position 50 must be
        // neutral.
        touch(temp, MotionEvent.ACTION_DOWN, 0, temp.getHeight() / 2f);
        assertNotEquals(COLOR, drawn(photo));
        temp.setColorBarPosition(50);
        assertEquals(COLOR, drawn(photo));

        // All sliders at 40 plus the temperature at the far right make a combined change that
        // cancel must fully undo, slider progress included.
        for (int id : SLIDERS) {
            ((SeekBar) a.findViewById(id)).setProgress(40);
        }
        touch(temp, MotionEvent.ACTION_DOWN, temp.getWidth(), temp.getHeight() / 2f);
        assertNotEquals(COLOR, drawn(photo));
        a.findViewById(R.id.ll_cancel_adj).performClick();
        assertEquals(COLOR, drawn(photo));
        for (int id : SLIDERS) {
            assertEquals(100, ((SeekBar) a.findViewById(id)).getProgress());
        }
    }

    @Test
    public void saveBakesLookAndNextSavesFrameIntoAlbumAndOpensShare() throws Exception {
        EditerMaker a = start("save.png");
        a.findViewById(R.id.ll_adjestment).performClick();
        AppTestSupport.idleFor(200);
        ImageView photo = a.findViewById(R.id.img_main_background);
        ((SeekBar) a.findViewById(R.id.seek_adj_contrast)).setProgress(150);
        int adjusted = drawn(photo);
        assertNotEquals(COLOR, adjusted);
        a.findViewById(R.id.ll_save_adj).performClick();
        // After save the look lives in the bitmap: no colour filter remains, yet the view renders
        // the same colour.
        assertNull(photo.getColorFilter());
        assertEquals(adjusted, drawn(photo));

        a.findViewById(R.id.ll_next).performClick();
        // Peek leaves the intent in place for the next line to take.
        AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("image_uri");
        // Album files go in a KGF folder under Dir_saved_path, and the decoded file must still
        // show the adjusted colour.
        assertTrue(path, path.startsWith(ChangeConstants.Dir_saved_path + "KGF/"));
        assertEquals(adjusted, sample(BitmapFactory.decodeFile(path)));
    }

    @Test
    public void failedSaveClosesProgressAndSaysSo() throws Exception {
        EditerMaker a = start("unsaved.png");
        // Empties any album folder left by earlier tests, then puts a plain file at that path so
        // the save cannot create the folder.
        File kgf = new File(ChangeConstants.Dir_saved_path + "KGF");
        File[] old = kgf.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        kgf.delete();
        kgf.getParentFile().mkdirs();
        assertTrue(kgf.createNewFile()); // a file where the album folder goes
        try {
            a.findViewById(R.id.ll_next).performClick();
            AppTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // The blocking file is removed even if no toast arrives, so that later saves can
            // create the folder.
            kgf.delete();
        }
        assertEquals(a.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        // The progress dialog for the save must be dismissed on failure, and no share screen may
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
