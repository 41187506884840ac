/*
 * Shows a swipeable pager over a list of image paths or URLs passed in the launching intent, and
 * lets the user share, save, delete or send the image on screen. The page-change listener keeps
 * Imagepath and positionPager on the visible page, and every button reads those two fields. With
 * tabtype 1 the image is fetched by DownloadImage, written to the KGF folder by storeImage, and
 * then shared, confirmed or sent according to DownloadType. With other tab types the path is used
 * directly as a file, and tabtype 2 offers delete in place of save. Home.adcount is raised on
 * opening, scrolling and taps to pace interstitial ads, and a banner is added on start.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.ChangeConstants;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.PinchZoom.ImageMatrixTouchHandler;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

public class ImageListPager extends LocalActivity implements View.OnClickListener {

    /**
     * Paths or URLs of all pages, in pager order; Deleting removes entries, so later indexes shift
     * down by one.
     */
    ArrayList<String> imglist;
    /**
     * Currentpos is the page opened first; tabtype picks the mode: 1 downloads before share or
     * status, 2 swaps save for delete.
     */
    int Currentpos, tabtype;
    /**
     * Path of the page on screen, kept in step with positionPager by the page-change listener and
     * by Deleting.
     */
    String Imagepath;
    TextView header_name;
    public static int flagad = 1;
    /**
     * Set by onClick just before StartDownload and read only when the download finishes, so the
     * most recent tap decides what a running download does at its end.
     */
    int DownloadType;
    private AlertDialog materialDialog;
    LinearLayout ll_share, ll_status, ll_save, ll_delete;
    /**
     * Becomes "YES" after any successful delete and is never set back within this screen;
     * onBackPressed writes it to the FLAG_REFRESH_PAGER preference.
     */
    String flagdelete = "NO";
    /**
     * The file most recently written by storeImage.
     */
    File pictureFile;
    /**
     * positionPager is the index of the visible page and also names the saved file, as
     * KGF<index>.png.
     */
    int pagecounter = 1, positionPager;
    ImgPagerAdp mImgPagerAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        mcontext = getActivity();
        // The interstitial appears only once Home.adcount reaches Home.adcountRepeat and a
        // connection exists, and the counter then restarts at 1. ads_type "1" shows a progress
        // dialog before the full ad, "0" shows the ad without it, and "2" uses LoadFbAD. Any other
        // value shows nothing.
        if (Home.adcount >= Home.adcountRepeat) {
            if (Utils.isInternetConnected(getActivity())) {
                Home.adcount = 1;
                String ads_type = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
                if (ads_type.equals("1")) {
                    Utils.progressDialog(getActivity());
                    Home.callFullAd();
                } else if (ads_type.equals("0")) {
                    Home.callFullAd();
                } else if (ads_type.equals("2")) {
                    LoadFbAD();
                }
            }
        }
        // Runs on every create, and LoadBannerAD raises Home.adcount, so each opening counts
        // toward the next interstitial before any swipe.
        LoadBannerAD();

        Bundle mBundle = getIntent().getExtras();
        // Without extras there is no list to show, so the screen closes, and the return keeps the
        // code below from reading a null imglist.
        if (mBundle != null) {
            imglist = mBundle.getStringArrayList("imagepager");

            Intent intent = getIntent();
            Currentpos = intent.getIntExtra("currentPos", 0);
            tabtype = intent.getIntExtra("tabtype", 1);
        } else {
            finish();
            return;
        }

        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);
        // Currentpos must be a valid index into imglist, or this get throws.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        header_name = findViewById(R.id.header_name);

        mImgPagerAdp = new ImgPagerAdp(this);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(mImgPagerAdp);
        // The listener is attached after setCurrentItem, so no page-selected event arrives for the
        // first page; Imagepath and positionPager were set from Currentpos above for that reason.
        viewPager.setCurrentItem(Currentpos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Imagepath = imglist.get(position);
                positionPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // One swipe passes through several scroll states, so a single swipe can add more
                // than one to the ad counter.
                Home.adcount++;
            }
        });

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the refresh flag is stored on this exit too.
                onBackPressed();
            }
        });
        ll_delete = findViewById(R.id.ll_delete);
        ll_share = findViewById(R.id.ll_share);
        ll_save = findViewById(R.id.ll_save);
        ll_status = findViewById(R.id.ll_status);
        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_status.setOnClickListener(this);

        // tabtype 2 shows delete and hides save; every other value, including the default 1, shows
        // save and hides delete.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the downloaded bitmap and then finishes the action chosen by DownloadType: 1 shares,
     * 2 only confirms, and 3 sends to the fixed status target. A null bitmap from a failed
     * download, or a KGF folder that cannot be created, ends with just a log line.
     */
    private void storeImage(Bitmap image) {
        if (image == null) {
            Log.d(TAG, "No image to store");
            return;
        }
        pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless and ignores the quality argument, so the whole bitmap is written as
            // it is.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (DownloadType == 1) {
                Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
                // Same path that getOutputMediaFile built; for example positionPager 3 gives
                // Dir_saved_path + "KGF/KGF3.png".
                ShareImage(ChangeConstants.Dir_saved_path + "KGF/KGF" + positionPager + ".png");
            } else if (DownloadType == 2) {
                Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
            } else if (DownloadType == 3) {
                Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
                StatusW(ChangeConstants.Dir_saved_path + "KGF/KGF" + positionPager + ".png");
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Returns null only when the KGF folder cannot be created. The name depends only on
     * positionPager, so saving the same page again overwrites the earlier file.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(ChangeConstants.Dir_saved_path + "KGF");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return new File(mediaStorageDir.getPath() + File.separator + "KGF" + positionPager + ".png");
    }

    @Override
    public void onClick(View v) {
        // Every button tap counts toward the next interstitial, whichever button it is.
        Home.adcount++;
        switch (v.getId()) {
            case R.id.ll_delete:
                // The index is taken now and carried into the dialog, which deletes exactly that
                // entry when Yes is chosen.
                ShowDeleteDialog(positionPager);
                break;
            case R.id.ll_save:
                // storeImage reads DownloadType only after the async download finishes, so it
                // must be set before the download starts.
                DownloadType = 2;
                StartDownload();
                break;
            case R.id.ll_share:
                // With tabtype 1 Imagepath is opened as a URL and must be downloaded first;
                // otherwise it is treated as a local file path and shared at once.
                if (tabtype == 1) {
                    DownloadType = 1;
                    StartDownload();
                } else {
                    ShareImage(Imagepath);
                }
                break;
            case R.id.ll_status:
                // Set even when no download follows; it only has an effect if StartDownload runs.
                DownloadType = 3;
                if (tabtype == 1) {
                    StartDownload();
                } else {
                    StatusW(Imagepath);
                }
                break;
        }

    }

    /**
     * Offline, nothing is fetched and only a toast appears; DownloadType keeps its value for the
     * next attempt.
     */
    private void StartDownload() {
        if (Utils.isInternetConnected(getActivity())) {
            // The fetch runs on a background thread, and storeImage then runs on the UI thread
            // from onPostExecute.
            new DownloadImage().execute(Imagepath);
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the file to one fixed app package; if that app is not installed, startActivity throws
     * ActivityNotFoundException and the error is only logged.
     */
    private void StatusW(String path) {
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The second setType replaces the first, so the intent carries image/jpeg.
            share.setType("image/jpeg");
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            startActivity(share);
        } catch (Exception e) {
            Debug.e(TAG, "ErrorMSG" + e.getMessage());
        }
    }

    /**
     * Copies the listed image at the given index into Dir_saved_path in the background, then sets
     * FLAG_REFRESH_SAVE and shows a toast on the UI thread.
     */
    private void CopySave(final int position) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                File sdCard = new File(ChangeConstants.Dir_saved_path);
                try {
                    // Creates Dir_saved_path and any missing parents before copyFile writes into
                    // it.
                    sdCard.mkdirs();
                    copyFile(imglist.get(position), ChangeConstants.Dir_saved_path);
                } catch (Exception e) {
                    Debug.e(TAG, "Dir--" + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs after the copy whatever copyFile returned, since its result is not read.
                Utils.setPref(getActivity(), "FLAG_REFRESH_SAVE", 1);
                Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    private void ShareImage(String imPath) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri screenshotUri = Uri.fromFile(new File(imPath));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.setType("image/*");
        startActivity(Intent.createChooser(sharingIntent, "Share image via..."));
    }

    /**
     * The file and its list entry are removed only when File.delete succeeds; on failure nothing
     * changes and no message is shown.
     */
    private void Deleting(int position) {
        File file = new File(imglist.get(position));
        if (file.delete()) {
            flagdelete = "YES";
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            // The entry is removed after the file, so list and disk stay in step; every later
            // index drops by one.
            imglist.remove(position);
            if (imglist.size() == 0) {
                // With no pages left the screen closes through onBackPressed, which still writes
                // flagdelete as "YES".
                onBackPressed();
            } else {
                // Depends on getItemPosition returning POSITION_NONE, so that all pages are
                // rebuilt and the removed one disappears. The pager fires no page-selected event
                // when it keeps its index, so Imagepath is set to the page now shown here.
                mImgPagerAdp.notifyDataSetChanged();
                Imagepath = imglist.get(positionPager);
            }
        }
    }

    /**
     * Closes and forgets any earlier dialog so that only one delete dialog is open at a time;
     * errors are logged, not thrown.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {

                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Builds a Yes/No confirmation in which Yes deletes the entry at pos and No only closes; any
     * failure while building is logged.
     */
    private void ShowDeleteDialog(final int pos) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            dialogBuilder.setTitle("Delete");
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Deleting(pos);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = dialogBuilder.create();
            materialDialog.show();
            // AlertDialog.getButton returns a button only after show(), so the colors must be
            // applied here, after the dialog is shown.
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Copies the file at inputPath into folder outputPath under the same name through a
     * FileChannel transfer. It returns false only when an exception occurs, and returns true
     * without copying when external storage is not writable or the input does not exist.
     */
    public static boolean copyFile(String inputPath, String outputPath) {

        try {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                // For example "/a/b/c.png" has its last slash at index 4, giving local "/a/b" and
                // imgname "c.png"; with no slash the index is -1, substring throws, and the method
                // returns false.
                int index = inputPath.lastIndexOf("/");
                String local = inputPath.substring(0, index);
                String imgname = inputPath.substring(index + 1);

                File input = new File(local, imgname);
                File output = new File(outputPath, imgname);

                if (input.exists()) {
                    FileChannel inChannel = new FileInputStream(input).getChannel();
                    FileChannel outChannel = new FileOutputStream(output).getChannel();
                    // FileOutputStream without append first truncates any existing file of that
                    // name, and then all inChannel.size() bytes are written from position 0.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    outChannel.close();
                }

            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Written on every back exit, including the one taken when the last page is deleted.
        Utils.setPref(getActivity(), "FLAG_REFRESH_PAGER", flagdelete);
        finish();
    }

    /**
     * Builds one page per imglist entry on demand; each page loads its image with Glide and gets
     * its own pinch-zoom touch handler.
     */
    class ImgPagerAdp extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads imglist live, so a removal shows up after notifyDataSetChanged.
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated root of pager_list_item, which must stay a LinearLayout for
            // the cast in destroyItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with attachToRoot false and added below, because instantiateItem must add
            // the page to the container itself.
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            final ImageView imageView = itemView.findViewById(R.id.imageView);
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every data change therefore rebuilds all live pages, including new Glide loads,
            // instead of keeping pages at shifted indexes.
            return POSITION_NONE;
        }
    }

    /**
     * Chooses the banner from the DEFAULT_ADS preference, "2" when unset: "1" StartApp, "2" and
     * "5" Facebook, "3" alternates between the two, and "4" or any other value adds none.
     */
    private void LoadBannerAD() {
        Home.adcount++;
        String Banner_ads_type = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
        if (Banner_ads_type.equals("1")) {
            Debug.e(TAG, "------LoadGoogleBanner---" + Banner_ads_type);
            LoadPubBanner();
        } else if (Banner_ads_type.equals("2")) {
            Debug.e(TAG, "------LoadFbBanner---" + Banner_ads_type);
            LoadFbBanner();
        } else if (Banner_ads_type.equals("3")) {
            Debug.e(TAG, "------ALTER---" + Banner_ads_type);
            Home.adcountADSBanner++;
            // The parity is tested after the increment, so a counter going from 1 to 2 loads
            // Facebook and from 2 to 3 loads StartApp.
            if (Home.adcountADSBanner % 2 == 0) {
                Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + Banner_ads_type + "--adcountADS--" + Home.adcountADSBanner);
                LoadFbBanner();
            } else {
                Debug.e(TAG, "------ALTERLoadFbBanner---" + Banner_ads_type + "--adcountADS--" + Home.adcountADSBanner);
                LoadPubBanner();
            }
        } else if (Banner_ads_type.equals("4")) {
            // no banner
        } else if (Banner_ads_type.equals("5")) {
            Debug.e(TAG, "------LoadFbBanner---" + Banner_ads_type);
            LoadFbBanner();
        }
    }

    /**
     * Makes the shared banner container visible and appends a new StartApp banner view to it.
     */
    private void LoadPubBanner() {
        LinearLayout bannerlayout = findViewById(R.id.banner_container);
        bannerlayout.setVisibility(View.VISIBLE);
        Banner startAppBanner = new Banner(getActivity());
        bannerlayout.addView(startAppBanner);
    }

    private void LoadFbBanner() {
        // Offline, no banner is added and no fallback runs.
        if (Utils.isInternetConnected(getActivity())) {
            AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    // On a Facebook load error a StartApp banner is added to the same container
                    // instead.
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
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }
    }

    /**
     * Fetches one image URL into a Bitmap in the background behind a progress dialog, then passes
     * it to storeImage on the UI thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        /**
         * Shadows the activity's TAG, so log lines from this task carry its own label.
         */
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        /**
         * Returns null on any exception, and also when BitmapFactory cannot decode the stream;
         * storeImage then only logs.
         */
        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            storeImage(result);
            // Dismissed after storeImage, so the dialog stays up while the file is written and the
            // share or send starts.
            Utils.progressDialogDismiss();
        }
    }

}
