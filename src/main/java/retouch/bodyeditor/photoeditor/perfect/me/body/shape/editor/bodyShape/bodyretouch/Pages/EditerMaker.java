/*
 * Runs the photo editing screen. It loads the picture named by the image_uri extra into
 * img_main_background and lets the user layer stickers, text, a frame, a blend overlay, brush
 * strokes, preset filters and colour adjustments over it. Items picked on the Sticker and
 * TextMaker screens come back through onActivityResult, keyed by request code. They become
 * StickerViews tracked in mViews, with one selected as mCurrentView, or images loaded into the
 * frame and blend views. Filters always start from a fresh copy of original_img, while the
 * adjustment sliders set a colour filter on the view until it is saved or cancelled. Saving
 * captures layout_main_frame into a file on a background task and opens the share or deform screen
 * with its path, while ads are picked from stored preferences and gated by the shared Home.adcount
 * counter that many user actions raise.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.startapp.android.publish.ads.banner.Banner;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.AdjustmentColor.ColorFilterGenerator;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.BrushsEffect.LoadBrush;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.BrushsEffect.OverlayBrushView;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.colorSeekBar.ColorSeekBar;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.stickerview.StickerView;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter.AdpInsta;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter.NewBrushAdapter;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * Each click on a tool control goes through onClick, which first closes every tool panel and
 * deselects the sticker, so only the panels of the chosen tool are open after a click.
 */
public class EditerMaker extends LocalActivity implements View.OnClickListener {
    RelativeLayout layout_main_frame, mContentRootView;
    ImageView img_main_background, frame, img_belanding, img_sticker, img_men, img_women, img_tattoo, img_framings;
    ImageView img_textplus, img_adj, img_overly, img_magic_brush;
    /**
     * Every StickerView added by initBitmapOfSticker, in the order added. The opacity and hue
     * sliders act only while it is non-empty, and a deleted sticker is taken out of it.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    LinearLayout ll_opacity_sticker, ll_overlay;
    SeekBar seek_opacity, seek_overlay, seek_hue, seek_adj_contrast, seek_adj_brightness, seek_adj_saturation, seek_adj_exposure, seek_adj_hue;
    LinearLayout ll_back, ll_retouch, ll_next, ll_sticker, ll_frame, ll_text, ll_adjestment,
            ll_overly, ll_men, ll_women, ll_tattoo, ll_adjustSeekbar, ll_cancel_adj, ll_save_adj;
    ColorSeekBar seekbar_adjustTemp;
    LinearLayout ll_adj, ll_bursh, ll_insta;
    View ChildViewINSTA;
    ImageLoader imageLoader;
    RecyclerView recyclerView_insta;
    /**
     * Set true when a sticker is added or picked for editing, and back to false once a save
     * returns a non-empty path.
     */
    boolean isEditChange = false;
    /**
     * Adapter position of the last tapped filter thumbnail, used directly as the index into
     * thumbnailItemList.
     */
    int rvimPositionInsta;
    /**
     * The name is fixed from the seconds since the epoch when the activity object is built, so
     * every save from one instance of this screen passes the same name to Utils.savePicture.
     */
    private String file_name = "KGF_" + System.currentTimeMillis() / 1000L, photo_type = "png";
    String file_path;
    private int image_quality = 100;
    /**
     * The decoded source picture. Each filter tap copies this bitmap rather than the one on
     * screen, so filters never stack on one another.
     */
    private Bitmap original_img;
    ImageView img_insta;
    LinearLayout effects_hor;
    LinearLayoutManager HorizontalLayoutINSTA;
    AdpInsta adpInsta;
    /**
     * Filled on the worker thread of SetInstaFilter: the unfiltered Normal item first, then one
     * item per filter of the pack, so an adapter position maps straight to an index here.
     */
    List<ThumbnailItem> thumbnailItemList;

    static {
        // Loaded once when the class is initialised, before any filter from the photofilters pack
        // processes a bitmap on this screen.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Sets the screen up in a fixed order: ads, then the image loader, the path extra, the views
     * in Init, and only then LoadImage, whose callbacks write into views that Init has found and
     * use the loader's caches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_screen);
        mcontext = getActivity();
        {
            // A full-screen ad is shown only once Home.adcount has reached Home.adcountRepeat and
            // a connection exists, and the counter then restarts at 1. The stored DEFAULT_Loader
            // value picks the path: 1 shows a progress dialog before the ad, 0 shows the ad alone,
            // 2 calls LoadFbAD, and any other value shows nothing.
            if (Home.adcount >= Home.adcountRepeat && Utils.isInternetConnected(getActivity())) {
                Home.adcount = 1;
                String DEFAULT_Loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
                if (DEFAULT_Loader.equals("1")) {
                    Utils.progressDialog(getActivity());
                    Home.callFullAd();
                } else if (DEFAULT_Loader.equals("0")) {
                    Home.callFullAd();
                } else if (DEFAULT_Loader.equals("2")) {
                    LoadFbAD();
                }
            }
        }
        LoadBannerAD();
        initImageLoader();
        // The image_uri extra is the only source of file_path, and LoadImage calls contains on it,
        // so callers must pass this extra.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("image_uri")) {
                file_path = extras.getString("image_uri");
                Log.e(TAG, "file_path:" + file_path);
            }
        }
        Init();
        LoadImage(file_path);

    }
    private void LoadImage(String file_path) {
        if (!file_path.contains("file://")) {
            file_path = "file://" + file_path;
        }

        Debug.e(TAG, "file_path:" + file_path);
        // Dropping both cached copies forces a fresh decode, so a file rewritten at the same path
        // is not shown from a stale cache.
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Debug.e(TAG, "onLoadingStarted");
                // The dialog opened here is closed in each of the three finishing callbacks below,
                // whether the load fails, is cancelled or completes.
                Utils.progressDialog(getActivity());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Debug.e(TAG, "onLoadingFailed");
                Utils.progressDialogDismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Debug.e(TAG, "Image Loaded");
                Utils.progressDialogDismiss();
                original_img = loadedImage;
                img_main_background.setImageBitmap(original_img);
                // Clears any adjustment filter left on the view, so the new picture is shown as
                // decoded.
                img_main_background.setColorFilter(null);
                // Thumbnail building starts one second after the picture is on screen and then
                // runs on its own thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SetInstaFilter(original_img);
                    }
                }, 1000);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Debug.e(TAG, "onLoadingCancelled");
                Utils.progressDialogDismiss();
            }
        });
    }
    public void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    /**
     * Builds the filter thumbnails off the main thread from one bitmap, then fills the filter
     * strip on the UI thread. The manager's queue is cleared first so thumbs from an earlier call
     * are not queued again, and the Normal item is queued without a filter.
     */
    private void SetInstaFilter(final Bitmap thumbImage) {

        final Runnable r = new Runnable() {
            public void run() {
                ThumbnailsManager.clearThumbs();
                thumbnailItemList = new ArrayList<>();
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = thumbImage;
                thumbnailItem.filterName = "Normal";
                ThumbnailsManager.addThumb(thumbnailItem);
                List<Filter> filters = FilterPack.getFilterPack(getActivity());
                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }
                // processThumbs renders the queued items. The result is copied into
                // thumbnailItemList before the UI thread reads it in recycleImgListInsta.
                thumbnailItemList.addAll(ThumbnailsManager.processThumbs(getActivity()));
                // A RecyclerView may only be touched on the UI thread, so the strip is set up
                // through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycleImgListInsta();
                    }
                });

            }
        };
        new Thread(r).start();

    }
    /**
     * Creates a horizontal filter strip with a touch listener that turns a single tap on a
     * thumbnail into applying that thumbnail's filter to the main image. Each call builds a new
     * layout manager, adapter and listener.
     */
    private void recycleImgListInsta() {
        recyclerView_insta = findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);
        adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(adpInsta);
        adpInsta.addAll(thumbnailItemList);
        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Used only to tell a tap from a drag: onSingleTapUp returns true, so onTouchEvent
            // reports true on the up event of a single tap.
            GestureDetector gestureDetectorInsta = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });


            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The child under the touch point is looked up on every event. A drag, or a touch
                // between items, finds no tap, and nothing changes.
                ChildViewINSTA = rv.findChildViewUnder(e.getX(), e.getY());
                if (ChildViewINSTA != null && gestureDetectorInsta.onTouchEvent(e)) {
                    rvimPositionInsta = rv.getChildAdapterPosition(ChildViewINSTA);
                    Debug.e(TAG, "rvimPositionInsta-------->" + rvimPositionInsta);
                    // Each applied filter counts as one action toward the next full-screen ad.
                    Home.adcount++;
                    ThumbnailItem tI = thumbnailItemList.get(rvimPositionInsta);

                    // A mutable ARGB_8888 copy is filtered rather than original_img, so the source
                    // stays untouched and each choice applies to the unfiltered picture. Choosing
                    // filter A and then filter B shows only B.
                    Bitmap bmpbackground = original_img.copy(Bitmap.Config.ARGB_8888, true);
                    Filter filter = tI.filter;
                    img_main_background.setImageBitmap(filter.processFilter(bmpbackground));
                }
                // Returning false leaves the event to the RecyclerView, so scrolling the strip
                // keeps working alongside tap handling.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }
    /**
     * Multiplies both sides by ratio and drops the fraction, so a 1001x600 bitmap at 0.5 becomes
     * 500x300. A ratio small enough to give a zero side makes createScaledBitmap throw.
     */
    public Bitmap ScaleBitmap(Bitmap b, float ratio) {
        int finalheight = (int) ((float) b.getHeight() * ratio);
        int finalwidth = (int) ((float) b.getWidth() * ratio);
        return Bitmap.createScaledBitmap(b, finalwidth, finalheight, true);
    }
    @SuppressLint("StaticFieldLeak")
    private void getFactor() {

        new AsyncTask<Void, Void, Bitmap>() {
            Bitmap temp;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        temp = Utils.getCacheBitMap(img_main_background);
                    }
                });
                return temp;
            }


            @Override
            protected void onPostExecute(Bitmap temp) {
                super.onPostExecute(temp);

                Debug.e(TAG, "temp Width---" + temp.getWidth());
                Debug.e(TAG, "temp Height--" + temp.getHeight());
                Debug.e(TAG, "temp Scal Width---" + temp.getScaledWidth((int) getBitmapScalingFactor(temp)));
                Debug.e(TAG, "temp Scal Height--" + temp.getScaledHeight((int) getBitmapScalingFactor(temp)));
            }
        }.execute();
    }
    /**
     * Returns how many times narrower the on-screen space is than the bitmap: display width minus
     * the image view's side margins, divided by the bitmap width. With a 1080 pixel display,
     * margins of 20 and 20, and a 2080 pixel bitmap, (1080 - 40) / 2080 gives 0.5. The cast needs
     * img_main_background to sit in a FrameLayout, or a ClassCastException is thrown.
     */
    private float getBitmapScalingFactor(Bitmap bm) {
        int maxWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_main_background.getLayoutParams();
        maxWidth = (maxWidth - (layoutParams.leftMargin + layoutParams.rightMargin));
        return (float) (maxWidth) / (float) bm.getWidth();
    }
    /**
     * Looks up the views of editor_screen and attaches listeners. It must run before LoadImage and
     * before any slider moves, because the listeners and the loader callbacks read the fields set
     * here.
     */
    private void Init() {
        layout_main_frame = findViewById(R.id.layout_main_frame);
        mContentRootView = findViewById(R.id.canvasView);
        img_main_background = findViewById(R.id.img_main_background);
        frame = findViewById(R.id.frame);
        img_belanding = findViewById(R.id.img_belanding);
        img_sticker = findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);
        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_overlay = findViewById(R.id.ll_overlay);
        seek_opacity = findViewById(R.id.seek_opacity);
        seek_hue = findViewById(R.id.seek_hue);
        seek_overlay = findViewById(R.id.seek_overlay);
        // Called right after the three sliders are found, since seekChange attaches listeners to
        // each of them.
        seekChange();
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_retouch = findViewById(R.id.ll_retouch);
        ll_retouch.setOnClickListener(this);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_frame = findViewById(R.id.ll_frame);
        ll_text = findViewById(R.id.ll_text);
        ll_adjestment = findViewById(R.id.ll_adjestment);
        ll_overly = findViewById(R.id.ll_overly);
        ll_men = findViewById(R.id.ll_men);
        ll_women = findViewById(R.id.ll_women);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);

        ll_insta = findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);
        img_insta = findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);
        effects_hor = findViewById(R.id.effects_hor);

        seek_adj_brightness = findViewById(R.id.seek_adj_brightness);
        seek_adj_contrast = findViewById(R.id.seek_adj_contrast);
        seek_adj_saturation = findViewById(R.id.seek_adj_saturation);
        seek_adj_exposure = findViewById(R.id.seek_adj_exposure);
        seek_adj_hue = findViewById(R.id.seek_adj_hue);
        seek_adj_brightness.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_contrast.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_saturation.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_exposure.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_hue.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);
        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        ll_cancel_adj = findViewById(R.id.ll_cancel_adj);
        ll_save_adj = findViewById(R.id.ll_save_adj);
        ll_cancel_adj.setOnClickListener(this);
        ll_save_adj.setOnClickListener(this);
        ll_adj = findViewById(R.id.ll_adj);

        // Needs all five adjustment sliders and the temperature bar found above, and puts each at
        // its neutral position.
        adjustSeekbarMaxAndProgress();

        ll_bursh = findViewById(R.id.ll_bursh);
        // The brush panel starts hidden and is shown only from the magic brush controls in
        // onClick.
        ll_bursh.setVisibility(View.GONE);
        // Later turns a brush list position into its bitmap when a thumbnail is tapped in
        // showBrushEffects.
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = findViewById(R.id.brushoverlay);

        layMagicBrushDelete = findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(this);
        layMagicBrushUndo = findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(this);
        layMagicBrushDone = findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(this);

        // Magic Brush Stuff.
        brush_effects_layout = findViewById(R.id.brush_effects_layout);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(llm);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());
        ll_magic_brush = findViewById(R.id.ll_magic_brush);
        img_magic_brush = findViewById(R.id.img_magic_brush);
        ll_magic_brush.setOnClickListener(this);
        img_magic_brush.setOnClickListener(this);

    }
    /**
     * Binds the sticker opacity and hue sliders, which act on mCurrentView, and the overlay
     * slider, which fades the blend image.
     */
    private void seekChange() {
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With no sticker added, the slider hides its panel instead of touching
                // mCurrentView. Progress is divided by 255, so 255 gives full opacity and 51 gives
                // 0.2.
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    mCurrentView.setAlpha((progress / 255.0f));
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }
        });
        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same scale as the sticker opacity: 255 is opaque, and onActivityResult sets 255
                // each time a new blend image arrives.
                img_belanding.setAlpha((progress / 255.0f));
            }
        });
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                if (!mViews.isEmpty()) {
                    int hue;
                    mCurrentView.setInEdit(true);
                    // Maps progress to a hue shift around a neutral middle of 100: 100 gives 0, 40
                    // gives -60 and 160 gives 60.
                    if (progress == 100) {
                        hue = 0;
                    } else {
                        hue = progress - 100;
                    }
                    Debug.v(TAG, "Hue Adjust Seekbar hue" + hue);
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(hue));
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * One listener serves all five adjustment sliders and tells them apart by view id. Each slider
     * runs from 0 to 200 with 100 as neutral, as set in adjustSeekbarMaxAndProgress, and its value
     * is shifted into -100..100 before it reaches ColorFilterGenerator.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            int id = seekBar.getId();
            switch (id) {
                case R.id.seek_adj_brightness:
                    Debug.v(TAG, "seek_adj_brightness");
                    int ProgressBrightness;
                    if (progress == 100) {
                        ProgressBrightness = 0;
                    } else {
                        ProgressBrightness = progress - 100;
                    }
                    // setColorFilter replaces whatever filter the view has, so only the slider
                    // moved last, or the temperature bar, shows at a time. A progress of 150 gives
                    // a brightness value of 50.
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(ProgressBrightness));
                    break;

                case R.id.seek_adj_contrast:
                    Debug.v(TAG, "seek_adj_contrast");
                    int ProgressContrast;
                    if (progress == 100) {
                        ProgressContrast = 0;
                    } else {
                        ProgressContrast = progress - 100;
                    }
                    // A progress of 30 gives a contrast value of -70, while the far right end,
                    // 200, gives 100.
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(ProgressContrast));
                    break;
                case R.id.seek_adj_saturation:
                    Debug.v(TAG, "Saturation Adjust Seekbar");
                    int saturation;
                    if (progress == 100) {
                        saturation = 0;
                    } else {
                        saturation = progress - 100;
                    }
                    // Saturation follows the same shift: 0 gives -100 and 100 gives the neutral 0.
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(saturation));
                    break;
                case R.id.seek_adj_exposure:
                    Debug.v(TAG, "Exposure Adjust Seekbar");
                    int Exposure;
                    if (progress == 100) {
                        Exposure = 0;
                    } else {
                        Exposure = progress - 100;
                    }
                    // Exposure follows the same shift, so a progress of 120 gives an exposure
                    // value of 20.
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(Exposure));
                    break;
                case R.id.seek_adj_hue:
                    Debug.v(TAG, "Hue Adjust Seekbar");
                    int Hue;
                    if (progress == 100) {
                        Hue = 0;
                    } else {
                        Hue = progress - 100;
                    }
                    // This moves the hue of the whole picture, unlike seek_hue, which acts only on
                    // the current sticker.
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(Hue));
                    break;
            }
        }
    };
    /**
     * The temperature bar reports a colour whose red, green and blue parts are passed on. Like the
     * sliders, it replaces any filter already on the main image.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

            Debug.e(TAG, "colorBarPosition--" + colorBarPosition);
            img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));

        }
    };
    /**
     * Every click first deselects the current sticker, closes the adjustment, filter and brush
     * panels, lets touches pass through the brush overlay, and counts one action in Home.adcount.
     * The switch then opens only what the pressed control needs.
     */
    @Override
    public void onClick(View v) {
        resetFocusOfSticker();
        ll_adj.setVisibility(View.GONE);
        ll_adjustSeekbar.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        ll_bursh.setVisibility(View.GONE);
        // passTouchesThrough is a static field of OverlayBrushView, so it applies to the overlay
        // class as a whole. It is set false only after a brush is picked in showBrushEffects.
        OverlayBrushView.passTouchesThrough = true;

        ll_bursh.setVisibility(View.GONE);
        Home.adcount++;
        switch (v.getId()) {
            case R.id.layMagicBrushDelete:
                Debug.e(TAG, ":::layMagicBrushDelete");
                // Delete clears every stroke on the overlay and Undo goes through UndoBrush. Done
                // leaves the brush panel closed and the overlay passing touches through.
                overlayBrushView.ClearAllBrushes();
                break;
            case R.id.layMagicBrushUndo:
                overlayBrushView.UndoBrush();
                break;
            case R.id.layMagicBrushDone:
                OverlayBrushView.passTouchesThrough = true;
                ll_bursh.setVisibility(View.GONE);
                break;

            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_retouch:
                // Both save controls capture layout_main_frame, and the first flag picks the next
                // screen: false leads to the deform screen and true to the share screen.
                new SaveFilesTask(false, false).execute(layout_main_frame);
                break;
            case R.id.ll_next:
                new SaveFilesTask(true, false).execute(layout_main_frame);
                break;
            case R.id.img_sticker:
            case R.id.ll_sticker:
                // EMOJI_TYPE is stored before the Sticker screen starts. This kind and the next
                // three share request code 333, while frames use 222 and blends use 666, which
                // onActivityResult uses to route the result.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.img_men:
            case R.id.ll_men:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.img_women:
            case R.id.ll_women:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.img_tattoo:
            case R.id.ll_tattoo:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.img_framings:
            case R.id.ll_frame:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 222);
                break;
            case R.id.img_textplus:
            case R.id.ll_text:
                // Text comes back as a file path under request code 444 and is added as a sticker.
                startActivityForResult(new Intent(getActivity(), TextMaker.class), 444);
                break;
            case R.id.img_adj:
            case R.id.ll_adjestment:
                ll_adj.setVisibility(View.VISIBLE);
                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_cancel_adj:

                // Cancel drops the colour filter and puts every slider back at its neutral 100 and
                // the temperature bar at 50, so the next adjustment starts from the unadjusted
                // picture.
                img_main_background.setColorFilter(0);
                ll_adjustSeekbar.setVisibility(View.GONE);
                img_main_background.setColorFilter(null);
                seek_adj_brightness.setProgress(100);
                seek_adj_contrast.setProgress(100);
                seek_adj_saturation.setProgress(100);
                seek_adj_exposure.setProgress(100);
                seek_adj_hue.setProgress(100);
                seekbar_adjustTemp.setColorBarPosition(50);
                break;
            case R.id.ll_save_adj:
                // Save takes the bitmap Utils.getCacheBitMap returns for the view, clears the
                // filter and shows that bitmap, so later slider moves apply over the kept result.
                Bitmap bm = Utils.getCacheBitMap(img_main_background);
                img_main_background.setColorFilter(null);
                img_main_background.setImageBitmap(bm);
                ll_adjustSeekbar.setVisibility(View.GONE);
                break;
            case R.id.img_overly:
            case R.id.ll_overly:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 666);
                break;
            case R.id.img_magic_brush:
            case R.id.ll_magic_brush:
                // The brush list is built on the first open only, and brush_effects_loaded keeps
                // later opens from rebuilding it.
                ll_bursh.setVisibility(View.VISIBLE);
                if (!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true;
                }
                break;
            case R.id.img_insta:
            case R.id.ll_insta:
                effects_hor.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Routes results by request code: 333 loads the chosen sticker image off the main thread, 222
     * loads a frame, 444 decodes a saved text image, and 666 loads a blend image. Each branch
     * needs RESULT_OK, non-null extras holding its key, and a non-empty path, and does nothing
     * otherwise. Each result also counts toward Home.adcount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Home.adcount++;
        if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String emojis_path = data.getStringExtra("emoji_path");
                            // A null or empty path is ignored, so an empty result leaves the
                            // canvas unchanged.
                            if (emojis_path != null && emojis_path.length() != 0) {
                                Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                                loadBitmapOfStickerPhoto(emojis_path);
                                ll_opacity_sticker.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String emojis_path = data.getStringExtra("emoji_path");
                            if (emojis_path != null && emojis_path.length() != 0) {
                                // All frames go into the same view, so a later frame replaces the
                                // earlier one.
                                Glide.with(getActivity()).load(emojis_path).into(frame);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 444) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("text_path")) {
                            String text_path = data.getStringExtra("text_path");
                            if (text_path != null && text_path.length() != 0) {
                                try {
                                    // decodeFile returns null for a missing or unreadable file,
                                    // and then no sticker is added.
                                    Bitmap fi = BitmapFactory.decodeFile(text_path);
                                    if (fi != null) {
                                        Debug.e(TAG, "decodeFile getHeight is " + fi.getHeight());
                                        Debug.e(TAG, "decodeFile getWidth is " + fi.getWidth());

                                        initBitmapOfSticker(fi);
                                    }
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 666) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String emojis_path = data.getStringExtra("emoji_path");
                            if (emojis_path != null && emojis_path.length() != 0) {
                                Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                                // The blend goes into img_belanding, and its slider is reset to
                                // 255, fully opaque, for each new image.
                                Glide.with(getActivity()).load(emojis_path).into(img_belanding);
                                ll_overlay.setVisibility(View.VISIBLE);
                                seek_overlay.setProgress(255);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Loads the sticker image on a background thread, since Glide's get blocks until the bitmap is
     * ready, then adds it as a sticker on the UI thread in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadBitmapOfStickerPhoto(final String emojis_path) {

        Debug.e(TAG, "emojis_path::" + emojis_path);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return Glide.with(getActivity()).load(emojis_path).asBitmap().into(-1, -1).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // On interruption or load failure null is returned, and initBitmapOfSticker then
                // adds nothing.
                return null;
            }
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                initBitmapOfSticker(bitmap);
            }
        }.execute();
    }
    // Add StickerView on RelativeLayout when Stickers,Effects or Drawings are added in the View.
    public void initBitmapOfSticker(Bitmap bitmap) {
        // A null bitmap, as from a failed load, adds nothing. Otherwise the new sticker fills the
        // canvas, is centred, appended to mViews and made current, so the opacity and hue sliders
        // act on it.
        if (bitmap != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {

                    @Override
                    public void onDeleteClick() {
                        // The sticker leaves both the list used by the opacity and hue sliders and
                        // the layout. If it was current, the newest remaining one becomes current.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        if (mCurrentView == stickerView && !mViews.isEmpty()) {
                            mCurrentView = (StickerView) mViews.get(mViews.size() - 1);
                        }
                    }
                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is already set here, because setCurrentEdit ran when this
                        // sticker was added. The old selection leaves edit mode before the tapped
                        // one becomes current.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, layoutParams);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }
    /**
     * Keeps at most one sticker in edit mode: the previous one is taken out of it before the new
     * one is marked.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    /**
     * Captures a layout to an image file off the main thread, then moves to the next screen.
     * isFinish closes this screen. Otherwise isShare picks the share screen, and its absence picks
     * the deform screen, which also closes this one. The progress dialog opened in onPreExecute is
     * dismissed on the share, deform and failure paths.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare, isFinish;
        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }
        @Override
        protected String doInBackground(RelativeLayout... layouts) {
            String path = null;
            try {
                // A null capture skips saving and leaves path null, which onPostExecute reports as
                // a failed save.
                Bitmap bitmap = Utils.getCacheBitMap(layouts[0]);
                if (bitmap != null) {
                    path = Utils.savePicture(getActivity(), bitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;
        }
        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (path != null) {
                try {
                    if (path.length() != 0) {
                        isEditChange = false;
                        if (isFinish) {
                            getActivity().finish();
                        } else if (isShare) {
                            Utils.progressDialogDismiss();
                            Intent intent = new Intent(getApplicationContext(), ShareImage.class);
                            // The saved path goes on under the same image_uri key that this screen
                            // reads in onCreate.
                            intent.putExtra("image_uri", path);
                            startActivity(intent);
                        } else {
                            Utils.progressDialogDismiss();
                            Intent intent = new Intent(getApplicationContext(), ImageDeformActivity.class);
                            intent.putExtra("image_uri", path);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // An exception while opening the next screen shows the same failed-to-save
                    // message as a missing path.
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            } else {
                Utils.progressDialogDismiss();
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }

        }
    }
    // Magic brush fields and methods
    private LoadBrush loadBrush;
    private OverlayBrushView overlayBrushView;
    private LinearLayout layMagicBrushDelete, layMagicBrushDone, layMagicBrushUndo, ll_magic_brush;
    private RecyclerView brush_effects_layout;
    private StickerView mCurrentView;

    /**
     * Asset URIs of the brush thumbnails, filled by showBrushEffects. A list position is also the
     * index given to loadBrushBitmap.
     */
    private ArrayList<String> brush_effects_res = new ArrayList<String>();
    private boolean brush_effects_loaded = false;
    /**
     * Fills the thumbnail list on a background task, then sets the adapter on the UI thread. A tap
     * on a thumbnail arms the brush half a second later: the overlay gets the brush bitmap for
     * that position and stops passing touches through, so finger strokes draw on it.
     */
    @SuppressLint("StaticFieldLeak")
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Clearing first keeps the list at ten entries even if the task runs again.
                    brush_effects_res.clear();
                    brush_effects_res.add("file:///android_asset/brushthumb/b1.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b2.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b3.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b4.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b5.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b6.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b7.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b8.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b9.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b10.png");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void void1) {
                super.onPostExecute(void1);
                NewBrushAdapter mAdapter = new NewBrushAdapter(EditerMaker.this, brush_effects_res);
                brush_effects_layout.setAdapter(mAdapter);
                mAdapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int positionNewBrushAdapter) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                overlayBrushView.setBrush(
                                        loadBrush.loadBrushBitmap(positionNewBrushAdapter));
                                OverlayBrushView.passTouchesThrough=false;
                            }
                        }, 500);
                    }
                });
            }
        }.execute();
    }
    /**
     * Takes the current sticker out of edit mode and does nothing before any sticker exists.
     * onClick calls it on every click.
     */
    public void resetFocusOfSticker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }
    /**
     * Gives each adjustment slider a 0..200 range with 100 in the middle, which the listener maps
     * to 0, and puts the temperature bar at 50. These are the same values the cancel control
     * restores.
     */
    public void adjustSeekbarMaxAndProgress() {
        seek_adj_brightness.setMax(200);
        seek_adj_brightness.setProgress(100);
        seek_adj_contrast.setMax(200);
        seek_adj_contrast.setProgress(100);
        seek_adj_saturation.setMax(200);
        seek_adj_saturation.setProgress(100);
        seek_adj_exposure.setMax(200);
        seek_adj_exposure.setProgress(100);
        seek_adj_hue.setMax(200);
        seek_adj_hue.setProgress(100);
        seekbar_adjustTemp.setColorBarPosition(50);
    }
    // Banner ads
    private void LoadBannerAD() {

        // Picks the banner from the stored DEFAULT_ADS value, 2 when unset. A value of 1 loads the
        // Banner view, 2 and 5 load the AdView banner, 3 alternates between them, and any other
        // value shows no banner. Home.adcount also rises by one here.
        Home.adcount++;
        String DEFAULT_ADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
        if (DEFAULT_ADS.equals("1")) {
            Debug.e(TAG, "------LoadGoogleBanner---" + DEFAULT_ADS);
            LoadPubBanner();
        } else if (DEFAULT_ADS.equals("2")) {
            Debug.e(TAG, "------LoadFbBanner---" + DEFAULT_ADS);
            LoadFbBanner();
        } else if (DEFAULT_ADS.equals("3")) {
            Debug.e(TAG, "------ALTER---" + DEFAULT_ADS);
            // For value 3 the shared counter is raised first and then tested. Going from 0 to 1
            // gives odd and the Banner view, and the next call, at 2, gives the AdView banner.
            Home.adcountADSBanner++;
            if (Home.adcountADSBanner % 2 == 0) {
                Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + DEFAULT_ADS + "--adcountADS--" + Home.adcountADSBanner);
                LoadFbBanner();
            } else {
                Debug.e(TAG, "------ALTERLoadFbBanner---" + DEFAULT_ADS + "--adcountADS--" + Home.adcountADSBanner);
                LoadPubBanner();
            }
        } else if (DEFAULT_ADS.equals("5")) {
            Debug.e(TAG, "------LoadFbBanner---" + DEFAULT_ADS);
            LoadFbBanner();
        }

    }
    /**
     * Makes the banner container visible and appends a new Banner. It is also the fallback when
     * the AdView banner fails to load.
     */
    private void LoadPubBanner() {
        LinearLayout parentLayout = findViewById(R.id.banner_container);
        parentLayout.setVisibility(View.VISIBLE);
        Banner banner = new Banner(getActivity());
        parentLayout.addView(banner);
    }
    /**
     * Only with a connection is an AdView built from the fb_banner string, added to the banner
     * container and loaded. On a load error it falls back to LoadPubBanner.
     */
    private void LoadFbBanner() {
        if (Utils.isInternetConnected(getActivity())) {
            AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    LoadPubBanner();
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression callback
                }
            });
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }

}
