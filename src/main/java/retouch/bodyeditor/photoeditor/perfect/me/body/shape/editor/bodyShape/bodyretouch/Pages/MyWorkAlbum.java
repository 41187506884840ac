/*
 * Shows the saved-images album in a single-tab pager, runs the shared ad-counter check on entry,
 * and offers a static path that fetches a remote video through the system DownloadManager.
 * onCreate calls Init, which fills the static context, TAG and downloadManager, registers the
 * completion receiver and builds the pager. StartDownload relies on those statics: it enqueues one
 * request and records its id, type and index. When the completion broadcast arrives, onComplete
 * clears that id and then either shares the downloaded file or shows a toast. Home.adcount is
 * shared with other screens, and loading the banner and selecting a tab each add to it.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Fragments.SavedImageList;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

public class MyWorkAlbum extends LocalActivity implements ViewPager.OnPageChangeListener {

    /**
     * These fields are static so the static StartDownload and ShareVideo can reach them. They
     * hold values only after some instance's Init has run.
     */
    public static Context context;

    public static DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued request, kept alongside the pending list that onComplete
     * drains.
     */
    public static long refid;
    /**
     * Ids still awaited by onComplete; StartDownload clears it before each enqueue, so it holds at
     * most one id.
     */
    public static ArrayList<Long> list = new ArrayList<>();
    public static Uri Download_Uri;
    /**
     * Type and index of the latest request, carried from StartDownload to onComplete, which uses
     * them to choose sharing and to rebuild the file name.
     */
    public static String Dtype = "", IndexI;
    public static int adConter = 0;
    public static String TAG;


    /**
     * Kept as a field so the pages added in Init stay reachable for the pager's lifetime.
     */
    ViewPagerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_album);
        // Init must run before LoadBannerAD because it sets TAG, which the banner loaders log
        // with.
        Init();
        mcontext = getActivity();

        // An interstitial is shown only when Home.adcount has reached Home.adcountRepeat and the
        // device is online. The counter resets to 1 before the branch, so an unknown
        // "DEFAULT_Loader" value also resets it without showing anything.
        if (Home.adcount >= Home.adcountRepeat) {
            if (Utils.isInternetConnected(getActivity())) {
                Home.adcount = 1;
                String DEFLT_LOADER = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
                if (DEFLT_LOADER.equals("1")) {
                    Utils.progressDialog(getActivity()); // Progress Dialog Before an ad show
                    Home.callFullAd();
                } else if (DEFLT_LOADER.equals("0")) {
                    Home.callFullAd();
                } else if (DEFLT_LOADER.equals("2")) {
                    // Value "2" loads through LoadFbAD instead of Home.callFullAd.
                    LoadFbAD();
                }
            }
        }
        // The banner loads on every entry, whether or not an interstitial was triggered, and it
        // adds one more to Home.adcount.
        LoadBannerAD();


    }

    private void Init() {
        TAG = getClass().getName();
        context = getActivity();

        // StartDownload depends on these static assignments, so Init must run before any download
        // starts.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Paired with unregisterReceiver in onDestroy; the receiver listens for the whole life of
        // the activity.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        final ViewPager viewPager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Only one page is added, so the tab strip shows a single tab; any later pages must be
        // added before setAdapter, or the pager must be told that its data changed.
        adapter.addFragment(new SavedImageList(), "My Album");
        viewPager.setAdapter(adapter);
        // With this activity as the listener, every tab selection reaches onPageSelected and
        // counts toward the next interstitial.
        viewPager.setOnPageChangeListener(this);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("My Alubum");
        LinearLayout ll_back = findViewById(R.id.ll_back);

        LinearLayout ll_done = findViewById(R.id.ll_next);
        // The shared header's next button has no use here; INVISIBLE hides it but keeps its layout
        // space.
        ll_done.setVisibility(View.INVISIBLE);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Static so it can be called without an activity reference. The file is named from the
     * category preference plus index plus ".mp4": for example, category "Dance" and index "3" give
     * "Dance3.mp4".
     */
    public static void StartDownload(String index, String videotype, final String download_uri) {
        if (Utils.isInternetConnected(context)) {
            Toast.makeText(context, "Download Started See In Notification Bar", Toast.LENGTH_SHORT).show();

            // With the empty default, the file name is just the index plus the extension.
            String VIDEO_CATEGORY_NAME = Utils.getPref(context, "VIDEO_CAEGOURY_NAME", "");

            Download_Uri = Uri.parse(download_uri);
            // Clearing first means only this request is awaited; an earlier download that is still
            // running is no longer tracked.
            list.clear();
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            //Restrict the types of networks over which this download may proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

            //Set whether this download may proceed over a roaming connection.
            request.setAllowedOverRoaming(false);

            //Set the title of this download, to be displayed in notifications (if enabled).
            request.setTitle(context.getResources().getString(R.string.app_name));

            //Set a description of this download, to be displayed in notifications (if enabled)
            request.setDescription("Downloading Video");

            //Set whether this download should be displayed in the system's Downloads UI.
            request.setVisibleInDownloadsUi(true);

            //Save the downloaded file to a public directory on external storage
            String DIRECTORY = "/Saved";
            request.setDestinationInExternalPublicDir(DIRECTORY, VIDEO_CATEGORY_NAME + index + ".mp4");

            //Enqueue a new download and save the referenceId
            refid = downloadManager.enqueue(request);
            Log.e("OUT", "" + refid);
            // Dtype and IndexI are overwritten here, so onComplete always sees the values from the
            // most recent call.
            list.add(refid);
            Dtype = videotype;
            IndexI = index;

        } else {
            Toast.makeText(context, "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in Init; without it the receiver would outlive the
        // activity.
        unregisterReceiver(onComplete);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Runs on each download-complete broadcast received while the activity is alive, and acts only
     * once the pending list is empty.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {

            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + id);
            //Removing the finished download id from the pending list
            list.remove(id);
            // The long id is boxed, so ArrayList.remove(Object) drops the matching id instead of
            // treating it as an index; an unknown id or -1 leaves the list unchanged. This branch
            // runs whenever the list ends up empty, including when it was already empty.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + id);

                //Notification shown once all downloads have completed
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Video")
                        .setContentText("Download completed");
                // Posting with the fixed id 455 replaces any earlier completion notification
                // instead of stacking a new one.
                NotificationManager mNotifyMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
// Build the notification and issues it with notification manager.
                mNotifyMgr.notify(455, mBuilder.build());


                // Type "2" means share after download. The path rebuilds the name StartDownload
                // gave the file from the same preference and IndexI, so changing one naming rule
                // without the other breaks the share.
                if (Dtype.equals("2")) {
                    String VIDEO_CATEGORY_NAME = Utils.getPref(getActivity(), "VIDEO_CAEGOURY_NAME", "");

                    ShareVideo(Environment.getExternalStorageDirectory() + "/Saved/" + VIDEO_CATEGORY_NAME + IndexI + ".mp4");
                } else {
                    Toast.makeText(getActivity(), "Download completed.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private static void ShareVideo(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        shareIntent.setType("video/*");
        context.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
    }

    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "TAB Position Is ----" + position);
        // Each tab change counts toward the interstitial threshold that onCreate checks here and
        // on other screens.
        Home.adcount++;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }

    /**
     * Pairs each fragment with its tab title by position in two parallel lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists grow together, so a position indexes the same page in each; getItem and
         * getPageTitle depend on that.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Picks a banner source from the "DEFAULT_ADS" preference, which defaults to "2" (Facebook).
     * "4" or an unrecognised value loads nothing, but adcount is still incremented first.
     */
    private void LoadBannerAD() {
        Home.adcount++;
        String DEFLT_AD_LOADERS = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
        if (DEFLT_AD_LOADERS.equals("1")) {
            Debug.e(TAG, "------LoadGoogleBanner---" + DEFLT_AD_LOADERS);
            LoadPubBanner();
        } else if (DEFLT_AD_LOADERS.equals("2")) {
            Debug.e(TAG, "------LoadFbBanner---" + DEFLT_AD_LOADERS);
            LoadFbBanner();
        } else if (DEFLT_AD_LOADERS.equals("3")) {
            Debug.e(TAG, "------ALTER---" + DEFLT_AD_LOADERS);
            Home.adcountADSBanner++;
            // Home.adcountADSBanner is incremented before the parity test, so the source
            // alternates across calls: for example, 0 becomes 1, which is odd, so StartApp; the
            // next call makes 2, which is even, so Facebook.
            if (Home.adcountADSBanner % 2 == 0) {
                Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + DEFLT_AD_LOADERS + "--adcountADS--" + Home.adcountADSBanner);
                LoadFbBanner();
            } else {
                Debug.e(TAG, "------ALTERLoadFbBanner---" + DEFLT_AD_LOADERS + "--adcountADS--" + Home.adcountADSBanner);
                LoadPubBanner();
            }
        } else if (DEFLT_AD_LOADERS.equals("4")) {
            // NONE AD LOAD
        } else if (DEFLT_AD_LOADERS.equals("5")) {
            Debug.e(TAG, "------LoadFbBanner---" + DEFLT_AD_LOADERS);
            LoadFbBanner();
        }
    }

    /**
     * Adds a new StartApp banner view on each call; it also serves as the fallback when the
     * Facebook banner fails.
     */
    private void LoadPubBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.VISIBLE);
        Banner startAppBanner = new Banner(getActivity());
        bannerContainer.addView(startAppBanner);
    }

    private void LoadFbBanner() {
        // When offline, no banner is added and no fallback runs.
        if (Utils.isInternetConnected(getActivity())) {
            AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    // On failure, the StartApp banner is added to the same container after the
                    // empty AdView.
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
            ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
            // The view is attached before loadAd so that a loaded ad appears in place.
            adView.loadAd();
        }
    }

}
