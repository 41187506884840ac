/*
 * Robolectric tests of the text screen, opened from the editor's text button. They cover the
 * text-entry dialog, the font grid, the colour-ring dialog, the size slider, the style buttons,
 * and the Next path that saves a PNG the editor turns into a canvas child. open launches the
 * editor and then the TextMaker screen, and keeps its preview TextView, which every test checks.
 * The helpers always act on the most recently shown dialog, so each test opens a dialog just
 * before filling it.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.EditerMaker;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.TextMaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextMakerTest {
    private EditerMaker editor;
    private TextMaker maker;
    private TextView text;

    @Before
    public void open() throws Exception {
        editor = AppTestSupport.startEditor(AppTestSupport.writePng(RuntimeEnvironment.getApplication().getCacheDir(), "in.png", 200, 200, Color.BLUE));
        editor.findViewById(R.id.ll_text).performClick();
        maker = AppTestSupport.startNext(editor, TextMaker.class);
        text = maker.findViewById(R.id.textView);
    }

    /**
     * The 100 ms idle lets work posted by the click finish before the checks.
     */
    private void click(int id) {
        maker.findViewById(id).performClick();
        AppTestSupport.idleFor(100);
    }

    private void shown(int id) {
        assertEquals(View.VISIBLE, maker.findViewById(id).getVisibility());
    }

    /**
     * A DOWN and an UP at one point, 20 ms apart. Unlike performClick, this runs the view's touch
     * handling, so listeners that use coordinates see the position.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Works on ShadowDialog.getLatestDialog(), so it must follow the click that opened the text
     * dialog.
     */
    private void type(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_textview)).setText(s);
        d.findViewById(R.id.img_ok).performClick();
    }

    /** Opens the colour dialog, touches the ring at its right edge (hue 0) if asked, ends on the given button. */
    private void pickColour(boolean touchRing, int button) {
        click(R.id.btn_textColor);
        Dialog d = ShadowDialog.getLatestDialog();
        View ring = d.findViewById(R.id.colorPicker);
        // The ring must be laid out, otherwise the touch below would land at the origin.
        assertTrue(ring.getWidth() > 0);
        if (touchRing) {
            touch(ring, ring.getWidth() * 0.94f, ring.getHeight() / 2f);
        }
        d.findViewById(button).performClick();
        // Both OK and Cancel close the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void typesTextAndRejectsEmpty() {
        text.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty text keeps the dialog open and puts an error on the field instead of changing the
        // preview.
        type("");
        assertTrue(d.isShowing());
        assertEquals("Please Enter Text", ((EditText) d.findViewById(R.id.edit_textview)).getError().toString());
        type("Hello");
        assertFalse(d.isShowing());
        assertEquals("Hello", text.getText().toString());
        click(R.id.inputKet);
        // Each press of inputKet builds a new dialog rather than showing the old one again.
        assertNotSame(d, ShadowDialog.getLatestDialog());
        type("Again");
        assertEquals("Again", text.getText().toString());
    }

    @Test
    public void fontTapSelectsOnlyThatCell() {
        Typeface first = text.getTypeface();
        click(R.id.btn_font);
        shown(R.id.fontLayout);
        RecyclerView grid = maker.findViewById(R.id.recyclerView_font);
        assertTrue(grid.getChildCount() >= 3);
        View cell = grid.getChildAt(2);
        // getX and getY are relative to the grid, so the tap hits cell 2's centre when dispatched
        // to the grid itself.
        touch(grid, cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f);
        AppTestSupport.idleFor(100);
        assertNotSame(first, text.getTypeface());
        // Exactly one cell, index 2, may carry the accent colour. Every cell must have a
        // ColorDrawable background, or the cast fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            int bg = ((ColorDrawable) grid.getChildAt(i).getBackground()).getColor();
            assertEquals("cell " + i, i == 2, bg == maker.getResources().getColor(R.color.colorAccent));
        }
    }

    @Test
    public void picksColourCancelKeepsOld() {
        int old = text.getCurrentTextColor();
        pickColour(true, R.id.txt_cancel);
        assertEquals(old, text.getCurrentTextColor());
        // Pressing OK without touching the ring sets 0xFF121212, the ring's starting colour as
        // this test expects, not the text's previous colour.
        pickColour(false, R.id.txt_ok);
        assertEquals(0xFF121212, text.getCurrentTextColor());
        pickColour(true, R.id.txt_ok);
        assertEquals(Color.RED, text.getCurrentTextColor());
    }

    @Test
    public void sliderSetsSize() {
        click(R.id.btn_textStyle);
        shown(R.id.ll_text_size);
        ((SeekBar) maker.findViewById(R.id.seekBar)).setProgress(55);
        // Progress 55 is taken as 55 sp and converted to pixels with the screen's density.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 55, maker.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
    }

    @Test
    public void setsBoldItalicNormal() {
        click(R.id.btn_normal_bold_font);
        shown(R.id.font_style);
        click(R.id.ll_text_bold);
        assertTrue(text.getTypeface().isBold());
        click(R.id.ll_text_italic);
        assertTrue(text.getTypeface().isItalic());
        click(R.id.ll_text_normal);
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
    }

    @Test
    public void nextReturnsPngThatBecomesSticker() {
        text.performClick();
        type("HI");
        pickColour(true, R.id.txt_ok);
        click(R.id.ll_next);
        assertTrue(maker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        Intent result = shadowOf(maker).getResultIntent();
        Bitmap png = BitmapFactory.decodeFile(result.getStringExtra("text_path"));
        // Counts exact RED pixels. More than 50 shows that the text itself was drawn in the picked
        // colour, not just a few edge pixels.
        int red = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                if (png.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        assertTrue("red pixels " + red, red > 50);
        ViewGroup canvas = editor.findViewById(R.id.canvasView);
        int before = canvas.getChildCount();
        // The result is delivered with a TextMaker intent, and the canvas must grow by one child
        // before any idling.
        shadowOf(editor).receiveResult(new Intent(editor, TextMaker.class), Activity.RESULT_OK, result);
        assertEquals(before + 1, canvas.getChildCount());
    }
}
