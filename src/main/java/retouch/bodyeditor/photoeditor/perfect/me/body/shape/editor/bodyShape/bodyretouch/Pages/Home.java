/*
 * Runs the home screen: five tappable views lead to sharing, a one-photo picker whose result goes
 * on to the crop screen, the privacy page, the store rating page and saved work. On creation it
 * writes default ad preferences, posts to a remote app catalog and, once the reply arrives, lets
 * this app's catalog entry override those defaults before creating a full-screen interstitial. The
 * interstitial, the counters and the preference values are static or stored preferences, so the
 * static callFullAd can pick and show an ad network without a Home instance. A native ad is loaded
 * on its own into the layout, with a banner as the fallback.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.ChangeConstants;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Parameters.AddData;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Parameters.MetaValuesData;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * Home relies on mcontext, which it sets in onCreate, and the static ad methods below read that
 * same reference.
 */
public class Home extends LocalActivity implements View.OnClickListener {
    public static String TAG = "Home";
    LinearLayout ll_share;
    FrameLayout ll_start;
    LinearLayout ll_privacy;
    LinearLayout ll_rateus;
    LinearLayout ll_my_work;

    /**
     * Accumulates catalog entries parsed by DisplayMoreAppsData; entries are appended on each
     * parse rather than replacing earlier ones.
     */
    ArrayList<AddData> adData = new ArrayList<>();

    /**
     * Request code that ties the picker launched in onClick to the branch in onActivityResult.
     */
    private static final int INTENT_REQUEST_GET_IMAGES =13;

    /**
     * Order matters here: the default preferences are written first, so values from the catalog
     * reply, applied later and asynchronously, overwrite them rather than the reverse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        mcontext = getActivity();
        // Each creation resets the loader to "1" (delayed show) and the network selector to "2"
        // (Facebook interstitial), discarding values a previous reply or an ad error stored.
        Utils.setPref(getActivity(), "DEFAULT_Loader", "1");
        Utils.setPref(getActivity(), "DEFAULT_ADS", "2");

        StartAppSDK.setUserConsent(mcontext,
                "pas",
                System.currentTimeMillis(),
                true);

        ll_share = findViewById(R.id.ll_share);
        ll_start = findViewById(R.id.ll_start);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_rateus = findViewById(R.id.ll_rateus);
        ll_my_work = findViewById(R.id.ll_my_work);


        ll_share.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_rateus.setOnClickListener(this);
        ll_my_work.setOnClickListener(this);
        // Only starts the request; the interstitial is created in the response handler, so no
        // full-screen ad exists until the request finishes.
        WebserviceCall();

        LoadNativeAD();
    }

    @Override
    public void onClick(View v) {
        adcount++;
        switch (v.getId()) {
            case R.id.ll_share:
                ChangeConstants.shareAppUrl(getActivity());
                break;
            case R.id.ll_start:
                // The picker takes its settings from a static setter, so the config must be set
                // before the activity starts; min 1 and limit 1 force exactly one image.
                Config config = new Config();
                config.setToolbarTitleRes(R.string.pick_photo);
                config.setSelectionMin(1);
                config.setSelectionLimit(1);
                ImagePickerActivity.setConfig(config);

                Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
                startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
                break;
            case R.id.ll_privacy:
                Intent pi = new Intent(getApplicationContext(), Privacy_policy.class);
                startActivity(pi);
                break;
            case R.id.ll_rateus:
                // Opens the store listing for this app's own package through an ACTION_VIEW
                // intent.
                Uri uri = Uri.parse("market://details?id=retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                break;
            case R.id.ll_my_work:
                Intent pp = new Intent(getApplicationContext(), MyWorkAlbum.class);
                startActivity(pp);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent, such as from a cancelled pick, skips the crop step entirely.
        if (requestCode == INTENT_REQUEST_GET_IMAGES && data!=null) {

            ArrayList<Uri> image_uris = data.getParcelableArrayListExtra("image_uris");
            Debug.e(TAG, "image_uris::::::"+image_uris);

            // With the selection limit of 1, the first URI is the chosen photo; it is passed on as
            // a string under the "image_uri" extra.
            String selectedImage = image_uris.get(0).toString();
            Intent intent = new Intent(getApplicationContext(), Crop.class);
            intent.putExtra("image_uri", selectedImage);
            startActivity(intent);
        }
    }

    /**
     * Handles the catalog reply: success stores the date and body, then applies settings and
     * creates the interstitial; failure only creates the interstitial with the defaults from
     * onCreate.
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            try {
                // The date is saved before the body is checked, so even an empty reply records
                // today in dd-MM-yyyy form.
                Utils.setPref(getApplicationContext(), "LAST_META_DATE", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
                String responseString = new String(bytes,"UTF-8");
                // An empty body neither changes stored settings nor calls SetFullAD, so no
                // interstitial is created on that path.
                if (responseString.length() > 0) {
                    Debug.e(TAG, "UpdateAppData response:" + responseString);
                    // The body is cached first because DisplayMoreAppsData reads it back from
                    // preferences, not from this variable.
                    Utils.setPref(getActivity(), "updateappdata", responseString);
                    DisplayMoreAppsData();
                    SetFullAD();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Debug.e(TAG, "error:" + throwable.getMessage());
            // Failure still creates the interstitial, so full-screen ads remain possible with the
            // default network settings.
            SetFullAD();
        }

    }



    /**
     * Does nothing when offline; in that case neither handler callback runs and no interstitial is
     * created for this screen.
     */
    private void WebserviceCall() {
        if (Utils.isInternetConnected(getActivity())) {
            try {
                RequestParams params = new RequestParams();
                params.put("", "");

                AsyncHttpClient client = new AsyncHttpClient();
                // Timeout is given in milliseconds, so 60 * 1000 is 60 seconds.
                client.setTimeout(60 * 1000);
                client.setEnableRedirects(true);
                client.setUserAgent(Utils.getPref(getActivity(), "User_Agent", ""));

                client.post(getActivity(), "http://appcatalog.example/wallpaper/API/KGFapplist.php", params, new MyUpdateAppDataResponseHandler());

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }


    /**
     * Parses the cached catalog JSON into MetaValuesData and applies the entry matching this app's
     * package to the ad settings. It checks connectivity again and returns quietly if the cache is
     * empty or the JSON is malformed, since a syntax error leaves add null.
     */
    public void DisplayMoreAppsData() {
        if (Utils.isInternetConnected(getActivity())) {
            if (Utils.getPref(getActivity(), "updateappdata", "").length() != 0) {
                String responseString = Utils.getPref(getActivity(), "updateappdata", "");
                Type type = new TypeToken<MetaValuesData>() {
                }.getType();
                MetaValuesData add;
                try {
                    add = new Gson().fromJson(responseString, type);
                } catch (JsonSyntaxException e) {
                    Debug.PrintException(e);
                    add = null;
                }
                if (add != null) {
                    Debug.e(TAG, "adData SIZE ::::" + (add.addDatas != null ? add.addDatas.size() : 0));
                    if (add.addDatas != null && !add.addDatas.isEmpty()) {
                        Debug.e(TAG, "adData::::" + add.addDatas.size());
                        adData.addAll(add.addDatas);

                        // Apply the server-side ad settings for this app
                        for (int i = 0; i < adData.size(); i++) {
                            if ("retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch".equals(adData.get(i).applink)) {
                                // The counter is turned into a string and parsed back, so a value
                                // that is not a valid int triggers the catch below instead of
                                // changing adcountRepeat.
                                String counterFromServ = String.valueOf(adData.get(i).counter);
                                Utils.setPref(getActivity(), "DEFAULT_Loader", adData.get(i).loader.toString());
                                Utils.setPref(getActivity(), "DEFAULT_ADS", adData.get(i).ads.toString());
                                try {
                                    // If the counter does not parse, adcountRepeat keeps its
                                    // previous value, which starts at 7.
                                    adcountRepeat = Integer.parseInt(counterFromServ);
                                } catch (NumberFormatException e) {
                                    Debug.PrintException(e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * adcount counts taps on this screen and is reset to 1 after a StartApp ad is shown or a
     * Facebook interstitial is dismissed; adcountRepeat holds the server counter, 7 until a reply
     * sets it.
     */
    public static int adcount = 0;
    public static int adcountRepeat = 7;
    public static int adcountADSBanner = 0;

    /**
     * Called from both handler outcomes; each call builds a new interstitial object and replaces
     * the static reference.
     */
    public static void SetFullAD() {
        LoadFullADFace();
    }

    private LinearLayout adView;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    public static InterstitialAd interstitialFacebookAd;


    /**
     * Dismisses any shared progress dialog before showing, and resets adcount to 1 only if showAd
     * returns without throwing.
     */
    public static void ShowFullStartApp() {
        Debug.e(TAG, "@@@ShowFullStartApp");

        try {
            Utils.progressDialogDismiss();
            StartAppAd.showAd(mcontext);
            adcount = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The interstitial is static, so every static show method uses whichever instance was created
     * last.
     */
    private static void LoadFullADFace() {
        Debug.e(TAG, "@@@LoadFullADFace");
        interstitialFacebookAd = new InterstitialAd(mcontext, mcontext.getResources().getString(R.string.fb_full_screen));
        interstitialFacebookAd.loadAd();
        interstitialFacebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading on dismissal prepares the next ad, so a later ShowFullADf has
                // something to show without another SetFullAD.
                interstitialFacebookAd.loadAd();
                adcount = 1;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    Utils.progressDialogDismiss();
                    // After a Facebook load or show error the selector becomes "1", so later
                    // callFullAd calls use StartApp until onCreate or a catalog reply sets it
                    // again.
                    Utils.setPref(mcontext, "DEFAULT_ADS", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Debug.e(TAG, "@@@FB ERROR:" + adError.getErrorMessage());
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


    }

    public static Handler handler = new Handler();

    /**
     * Loader value "1" waits 1000 ms on the static handler before dismissing the dialog and
     * showing; any other value shows at once. Exceptions from show are printed and swallowed in
     * both paths.
     */
    public static void ShowFullADf() {
        Debug.e(TAG, "@@@LOADER VL-" + Utils.getPref(mcontext, "DEFAULT_Loader", "1"));


        try {

            if (Utils.getPref(mcontext, "DEFAULT_Loader", "1").equals("1")) {

                Debug.e(TAG, "@@@LOADER VL-" + Utils.getPref(mcontext, "DEFAULT_Loader", "1"));
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Debug.e(TAG, "@@@handler IN");
                        try {
                            Utils.progressDialogDismiss();
                            interstitialFacebookAd.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);

            } else {
                try {
                    Utils.progressDialogDismiss();
                    interstitialFacebookAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Chooses the full-screen network from the stored DEFAULT_ADS value: "1" StartApp, "2"
     * Facebook, "3" and "5" alternate, "4" only closes the progress dialog, and any other value
     * falls back to StartApp.
     */
    public static void callFullAd() {


        String ads = Utils.getPref(mcontext, "DEFAULT_ADS", "2");

        Debug.e(TAG, "------ADS---" + ads);
        if (ads.equals("1")) {
            Debug.e(TAG, "------LoadGoogleFull---" + ads);
            ShowFullStartApp();
        } else if (ads.equals("2")) {
            Debug.e(TAG, "------LoadFbFull---" + ads);
            ShowFullADf();
        } else if (ads.equals("3")) {

            Debug.e(TAG, "------ALTER Full---" + ads);

            // The alternation counter is a stored preference, so it survives restarts. Starting
            // from the default 1, the first call stores 2 (even) and shows Facebook, the next
            // stores 3 (odd) and shows StartApp, and so on.
            int adcountADS = Utils.getPref(mcontext, "adcountADSFull", 1);
            adcountADS = adcountADS + 1;
            Utils.setPref(mcontext, "adcountADSFull", adcountADS);
            if (adcountADS % 2 == 0) {
                Debug.e(TAG, "------callFcbookAndFailGoogle---" + ads + "--adcountADS--" + adcountADS);
                ShowFullADf();

            } else {
                Debug.e(TAG, "------callGoogleAndFailFb---" + ads + "--adcountADS--" + adcountADS);
                ShowFullStartApp();

            }

        } else if (ads.equals("4")) {
            Utils.progressDialogDismiss();
            Debug.e(TAG, "------ADS---DisMiss" + ads);

        } else if (ads.equals("5")) {

            Debug.e(TAG, "------ALTER Full---" + ads);

            // Same alternation as "3" and on the same stored counter, so the two modes continue
            // each other's sequence.
            int adcountADS = Utils.getPref(mcontext, "adcountADSFull", 1);
            adcountADS = adcountADS + 1;
            Utils.setPref(mcontext, "adcountADSFull", adcountADS);
            if (adcountADS % 2 == 0) {
                Debug.e(TAG, "------callFcbookAndFailGoogle---" + ads + "--adcountADS--" + adcountADS);
                ShowFullADf();

            } else {
                Debug.e(TAG, "------callGoogleAndFailFb---" + ads + "--adcountADS--" + adcountADS);
                ShowFullStartApp();

            }

        } else {
            ShowFullStartApp();
        }

    }




    /**
     * Loads only when online; when the load fails, a StartApp Mrec is added to banner_container
     * instead of the native layout.
     */
    private void LoadNativeAD() {
        if (Utils.isInternetConnected(getActivity())) {

            nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.fb_native));
            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load; show a StartApp Mrec instead
                    Debug.e(TAG, "fb Native Error" + adError.getErrorMessage());
                    ((LinearLayout) findViewById(R.id.banner_container)).addView(new Mrec(getActivity()));

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore callbacks for an ad other than the current one
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    inflateAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            nativeAd.loadAd();

        }

    }

    /**
     * Builds the native ad view: it inflates native_ad_layout into native_ad_container, fills the
     * text fields from the ad, and registers only the title and call-to-action as clickable.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Unbinds the ad from views of any earlier registration before it is registered with the
        // new ones.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdLayout);
        // Clearing first keeps a single AdOptionsView in the container if this runs again; it goes
        // in at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button is INVISIBLE rather than GONE, so it still holds its
        // space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Destroyed whether or not it has loaded. None exists when the device was offline at
            // startup.
            if (interstitialFacebookAd != null) {
                try {
                    interstitialFacebookAd.destroy();
                } catch (Exception y) {
                    y.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The native ad exists only if the device was online in onCreate, hence the null check.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }
}
