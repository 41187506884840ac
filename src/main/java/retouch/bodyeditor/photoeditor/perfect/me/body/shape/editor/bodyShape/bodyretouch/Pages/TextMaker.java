/*
 * Builds a text label on an Android screen and hands it back to the calling activity as an image
 * file. Every control writes straight into the single textView: a dialog sets its text, an asset
 * font grid sets its typeface, a color dialog sets its color, a seek bar sets its size, and three
 * buttons set its style. Tapping ll_next draws textviewLayout into a PNG in the app's files
 * directory and returns that file's path under the extra "text_path" with RESULT_OK. Each tap and
 * banner load also raises the shared Home.adcount, which onCreate checks against
 * Home.adcountRepeat to decide whether to show a full-screen ad.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.OnColorSelectionListener;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter.AdpFont;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter.FontModel;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

public class TextMaker extends LocalActivity {
    private String TAG = getClass().getSimpleName();

    LinearLayout ll_back,font_style;
    LinearLayout fontLayout, ll_text_size,ll_text_normal,ll_text_italic,ll_text_bold;
    TextView textView;
    ImageView inputKet, btn_font, btn_textColor, btn_textStyle,btn_normal_bold_font;
    SeekBar seekBar;
    /**
     * Holds the last seek bar progress, passed to setTextSize, which treats it as scaled pixels.
     */
    private int fontSize = 30;
    LinearLayout ll_next;
    /**
     * Assigned only when ll_next is tapped, just before getTextBitmap reads it.
     */
    File textFile;
    RelativeLayout textviewLayout;
    private Typeface fontTypeFace;

    RecyclerView fontGallery;
    AdpFont fontAdapter;
    /**
     * One FontModel per entry of the FontFamily string array; the isSelected flags mark the font
     * the grid highlights, and the code keeps exactly one set once the list is non-empty.
     */
    ArrayList<FontModel> font_data = new ArrayList<>();
    RecyclerView.LayoutManager rvmFont;
    View ChildViewFont;
    int rvimPositionFont;
    String text_lines;

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The id check ties the size change to the R.id.seekBar control only; a progress of 0
            // gives a text size of 0.
            if (seekBar.getId() == R.id.seekBar) {
                fontSize = progress;
                textView.setTextSize(fontSize);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button tap counts toward the threshold that onCreate compares with
            // Home.adcountRepeat.
            Home.adcount++;
            // All three option panels are hidden first, so at most the one chosen below is visible
            // afterwards; a style tap therefore also closes the font_style panel.
            font_style.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            ll_text_size.setVisibility(View.GONE);
            if (v == ll_next) {
                // The name is fixed, so each export overwrites the previous image in the files
                // directory.
                textFile = new File(getFilesDir(), "Nature_1.png");
                Intent intent = new Intent();
                // getTextBitmap writes the PNG into textFile, which is why the file must be
                // assigned on the line above.
                intent.putExtra("text_path", getTextBitmap());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (v == inputKet) {
                PickText();
            } else if (v == btn_font) {
                resetLayouts();
                fontLayout.setVisibility(View.VISIBLE);
            } else if (v == btn_textColor) {
                resetLayouts();
                PickColor();
            } else if (v == btn_textStyle) {
                resetLayouts();
                ll_text_size.setVisibility(View.VISIBLE);
            } else if (v == btn_normal_bold_font) {
                // No resetLayouts call is needed here, since the panels were already hidden at the
                // top of this method.
                font_style.setVisibility(View.VISIBLE);
            } else if (v == ll_text_bold) {
                // The style is applied on top of the current typeface, so an asset font chosen in
                // the grid is kept.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();
            } else if (v == ll_text_italic) {
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();
            } else if (v == ll_text_normal) {
                // Unlike bold and italic, this switches to the built-in serif family, dropping any
                // asset font picked from the grid.
                textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                textView.invalidate();
            }
        }
    };

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        mcontext = getActivity();
        // A full-screen ad is tried only when the counter has reached the threshold and the device
        // is online; the counter restarts at 1. The DEFAULT_Loader preference chooses the way: "1"
        // (the default) shows a progress dialog before Home.callFullAd, "0" calls it directly, "2"
        // uses LoadFbAD, and any other value shows nothing.
        if (Home.adcount >= Home.adcountRepeat && Utils.isInternetConnected(getActivity())) {
            Home.adcount = 1;
            String type = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            if (type.equals("1")) {
                Utils.progressDialog(getActivity());
                Home.callFullAd();
            } else if (type.equals("0")) {
                Home.callFullAd();
            } else if (type.equals("2")) {
                LoadFbAD();
            }
        }
        // The banner is requested on every visit, whatever happened with the full-screen ad.
        LoadBannerAD();
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Text Maker");
        ll_next = findViewById(R.id.ll_next);
        textviewLayout = findViewById(R.id.textviewLayout);
        textView = findViewById(R.id.textView);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        // Tapping the text itself opens the same input dialog as the inputKet button.
        textView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PickText();
                    }
                });
        inputKet = findViewById(R.id.inputKet);
        btn_font = findViewById(R.id.btn_font);
        btn_textColor = findViewById(R.id.btn_textColor);
        btn_textStyle = findViewById(R.id.btn_textStyle);
        fontLayout = findViewById(R.id.fontLayout);
        ll_text_size = findViewById(R.id.ll_text_size);
        font_style = findViewById(R.id.font_style);
        ll_text_bold = findViewById(R.id.ll_text_bold);
        ll_text_italic = findViewById(R.id.ll_text_italic);
        ll_text_normal = findViewById(R.id.ll_text_normal);
        btn_normal_bold_font = findViewById(R.id.btn_normal_bold_font);
        ll_next.setOnClickListener(mOnClickListener);
        inputKet.setOnClickListener(mOnClickListener);
        btn_font.setOnClickListener(mOnClickListener);
        btn_textColor.setOnClickListener(mOnClickListener);
        btn_textStyle.setOnClickListener(mOnClickListener);
        btn_normal_bold_font.setOnClickListener(mOnClickListener);
        ll_text_bold.setOnClickListener(mOnClickListener);
        ll_text_italic.setOnClickListener(mOnClickListener);
        ll_text_normal.setOnClickListener(mOnClickListener);
        // Clearing first keeps font_data in step with the string array if onCreate runs again on
        // this instance.
        font_data.clear();
        String[] items = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < items.length; i++) {
            font_data.add(new FontModel(items[i], false));
        }
        fontAdapter = new AdpFont(getActivity());
        // Fonts are shown in a grid of two columns.
        rvmFont = new GridLayoutManager(getActivity(), 2);
        fontGallery = findViewById(R.id.recyclerView_font);
        fontGallery.setLayoutManager(rvmFont);
        fontGallery.setAdapter(fontAdapter);
        // Marks the first font selected to match the typeface applied at the end of onCreate.
        if (font_data.size() > 0) {
            font_data.get(0).isSelected = true;
        }
        fontAdapter.addAll(font_data);
        fontGallery.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Reports a tap so a font is only picked on single taps, not scrolls
            GestureDetector gestureDetector = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        // Returning true only here makes onTouchEvent report true for a single
                        // tap, so scroll and fling gestures never pick a font.
                        @Override
                        public boolean onSingleTapUp(MotionEvent event) {
                            return true;
                        }
                    });

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                // findChildViewUnder returns null when the touch lands between items, and then
                // nothing is picked.
                ChildViewFont = rv.findChildViewUnder(event.getX(), event.getY());
                if (ChildViewFont != null && gestureDetector.onTouchEvent(event)) {
                    rvimPositionFont = rv.getChildAdapterPosition(ChildViewFont);
                    Debug.e(TAG, "rvimPositionFont-------->" + rvimPositionFont);
                    Debug.e(TAG, "Font PATH -------->" + font_data.get(rvimPositionFont).font);
                    Home.adcount++;
                    try {
                        // createFromAsset throws if the asset is missing; the catch then leaves
                        // the previous typeface and selection flags unchanged.
                        fontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(rvimPositionFont).font);
                        textView.setTypeface(fontTypeFace);
                        // Every flag is cleared before the tapped one is set, so exactly one font
                        // is marked; addAll hands the updated list back to the adapter.
                        for (int i = 0; i < font_data.size(); i++) {
                            font_data.get(i).isSelected = false;
                        }
                        font_data.get(rvimPositionFont).isSelected = true;
                        fontAdapter.addAll(font_data);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }

                }
                // Returning false lets the RecyclerView still handle the touch itself, so
                // scrolling keeps working after a tap is processed.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {
            }

        });
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        try {
            // Applies the first listed font at startup; an empty font list makes get(0) throw,
            // which the catch only logs.
            fontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(0).font);
            textView.setTypeface(fontTypeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void PickText() {
        // Builds a full-screen dialog with a transparent window background to hold the pick_text
        // layout.
        Dialog dialog = new Dialog(Utils.GetDialogContext(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The whole dialog, including its listeners, is built only when the window exists;
        // otherwise nothing is shown.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View dview = getLayoutInflater().inflate(R.layout.pick_text, null);
            ImageView img_close = dview.findViewById(R.id.img_close);
            ImageView img_ok = dview.findViewById(R.id.img_ok);
            AppCompatEditText edit_textview = dview.findViewById(R.id.edit_textview);
            dialog.setContentView(dview);
            dialog.show();
            // Shows the error as soon as the field becomes empty while typing, before OK is
            // pressed.
            edit_textview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (text.isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    }
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            img_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = edit_textview.getText().toString();
                    // isEmpty checks only the length, so text made only of spaces is accepted;
                    // empty input keeps the dialog open.
                    if (text.isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    } else {
                        dialog.dismiss();
                        // The typed text replaces the label's text rather than adding to it.
                        textView.setText(text);
                    }
                }
            });
        }
    }


    private void PickColor() {
        // A one-element array lets the listener update the chosen color from inside an anonymous
        // class. If the picker never reports a color, OK applies this opaque dark grey.
        final int[] color = {0xFF121212};
        Dialog dialog = new Dialog(Utils.GetDialogContext(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View dview = getLayoutInflater().inflate(R.layout.pick_color, null);
            HSLColorPicker colorPicker = dview.findViewById(R.id.colorPicker);
            TextView txt_cancel = dview.findViewById(R.id.txt_cancel);
            TextView txt_ok = dview.findViewById(R.id.txt_ok);
            dialog.setContentView(dview);
            dialog.show();
            // Only onColorSelected is used; each report overwrites color[0], so OK applies the
            // last color the picker reported.
            colorPicker.setColorSelectionListener(new OnColorSelectionListener() {
                @Override
                public void onColorSelected(int i) {
                    color[0] = i;
                }

                @Override
                public void onColorSelectionStart(int i) {

                }

                @Override
                public void onColorSelectionEnd(int i) {

                }
            });
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without calling setFontColor, leaving the label's
                    // color as it was.
                    dialog.dismiss();
                    setFontColor(color[0]);
                }
            });
        }
    }

    /**
     * Sets the text color and invalidates textView so it redraws with the new color.
     */
    private void setFontColor(int color) {
        textView.setTextColor(color);
        textView.invalidate();
    }

    private String getTextBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        // Lays the container out at the origin with its last measured size, so the drawing cache
        // captures the whole area from its top-left corner.
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        Bitmap returnBitmap = textviewLayout.getDrawingCache(true);
        try {
            // PNG is lossless, so the quality value has no effect. If the file cannot be opened
            // or written, the error is only logged and the path is still returned.
            FileOutputStream out = new FileOutputStream(textFile);
            returnBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        // Called right after the write, with the same file that was just saved.
        Utils.refreshdeleteGallery(getActivity(), textFile);
        Debug.e(TAG, "text_path:" + textFile.getAbsolutePath());
        return textFile.getAbsolutePath();
    }

    /**
     * Captures the container the same way as getTextBitmap but returns the Bitmap without writing
     * any file.
     */
    private Bitmap getTextDrawingBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        return textviewLayout.getDrawingCache(true);
    }

    /**
     * Hides the font and size panels but leaves font_style as it is.
     */
    private void resetLayouts() {
        fontLayout.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
    }

    /**
     * The DEFAULT_ADS preference, default "2", picks the banner source: "1" LoadPubBanner, "2" and
     * "5" LoadFbBanner, "3" alternates between them, and "4" or any other value loads none. For
     * "3" the counter rises before the check, so a count going from 0 to 1 is odd and calls
     * LoadPubBanner, and the next visit, at 2, calls LoadFbBanner.
     */
    private void LoadBannerAD() {
        // Loading a banner also counts toward the full-screen ad threshold.
        Home.adcount++;
        String type = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
        if (type.equals("1")) {
            Debug.e(TAG, "------LoadGoogleBanner---" + type);
            LoadPubBanner();
        } else if (type.equals("2")) {
            Debug.e(TAG, "------LoadFbBanner---" + type);
            LoadFbBanner();
        } else if (type.equals("3")) {
            Debug.e(TAG, "------ALTER---" + type);
            Home.adcountADSBanner++;
            if (Home.adcountADSBanner % 2 == 0) {
                Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + type + "--adcountADS--" + Home.adcountADSBanner);
                LoadFbBanner();
            } else {
                Debug.e(TAG, "------ALTERLoadFbBanner---" + type + "--adcountADS--" + Home.adcountADSBanner);
                LoadPubBanner();
            }
        } else if (type.equals("4")) {
        } else if (type.equals("5")) {
            Debug.e(TAG, "------LoadFbBanner---" + type);
            LoadFbBanner();
        }
    }


    /**
     * Makes the shared container visible and adds a new Banner view to it; when called from
     * LoadFbBanner's onError, it adds this banner alongside the AdView already placed there.
     */
    private void LoadPubBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.VISIBLE);
        Banner startAppBanner = new Banner(getActivity());
        bannerContainer.addView(startAppBanner);
    }

    private void LoadFbBanner() {
        // When offline no AdView is created, and LoadPubBanner is not called either.
        if (Utils.isInternetConnected(getActivity())) {
            // The ad unit id comes from the fb_banner string resource, with a banner height of 50.
            AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    LoadPubBanner();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            // The AdView is attached to the container before loadAd, so it is already in the
            // layout when the ad loads; this method does not change the container's visibility
            // itself.
            bannerContainer.addView(adView);
            adView.loadAd();
        }
    }
}
