/*
 * Shows a saved image and lets the user send it to one of several apps, go back, or return home.
 * onCreate runs the same interstitial check and banner loading as the album screen, then reads the
 * image path from the "image_uri" extra. It loads that path into the preview with Glide and routes
 * every button to onClick. Each click adds one to the shared Home.adcount, so sharing moves later
 * screens toward their interstitial.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.ChangeConstants;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

public class ShareImage extends LocalActivity implements View.OnClickListener {
    private String image_path;
    ImageView share_facebook, share_whatup, share_instagram, share_gplus, share_twitter, share_other;
    ImageView img_right, img_share;
    LinearLayout ll_back, ll_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        mcontext = getActivity();
        // Same threshold rule as the album screen: the interstitial runs only when online, and the
        // counter resets to 1 whichever loader value is stored.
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
                    LoadFbAD();
                }
            }
        }
        // Called before the extras check, so the banner and the counter increment happen even when
        // the screen closes at once for lack of an image.
        LoadBannerAD();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            // finish() does not return from onCreate, so the setup below still runs, with
            // image_path left null.
            finish();
        }

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Share Photo");

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(ShareImage.this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(ShareImage.this);
        img_right = findViewById(R.id.img_right);
        // The header's next button is reused as a home button, which onClick handles under
        // ll_next.
        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        img_share = findViewById(R.id.img_share);
        // Glide loads the path string into the preview asynchronously, so onCreate does not wait
        // for the image.
        Glide.with(getActivity())
                .load(image_path)
                .into(img_share);

        share_facebook = findViewById(R.id.share_facebook);
        share_whatup = findViewById(R.id.share_whatup);
        share_instagram = findViewById(R.id.share_instagram);
        share_gplus = findViewById(R.id.share_gplus);
        share_twitter = findViewById(R.id.share_twitter);
        share_other = findViewById(R.id.share_other);

        share_facebook.setOnClickListener(ShareImage.this);
        share_whatup.setOnClickListener(ShareImage.this);
        share_instagram.setOnClickListener(ShareImage.this);
        share_gplus.setOnClickListener(ShareImage.this);
        share_twitter.setOnClickListener(ShareImage.this);
        share_other.setOnClickListener(ShareImage.this);

    }




    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Counted for every click, including back and home, before the switch runs.
        Home.adcount++;
        switch (v.getId()) {
            case R.id.share_facebook:
                // Each targeted share passes that app's package name to
                // ChangeConstants.shareImageDialog; share_other uses the overload without a
                // package.
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.facebook.katana");
                break;
            case R.id.share_whatup:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.whatsapp");
                break;
            case R.id.share_instagram:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.instagram.android");
                break;
            case R.id.share_gplus:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.google.android.apps.plus");
                break;
            case R.id.share_twitter:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.twitter.android");
                break;
            case R.id.share_other:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name));
                break;

            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:
                // CLEAR_TOP removes activities above an existing Splash in the task, and finish
                // closes this screen either way.
                Intent intent = new Intent(getApplicationContext(), Splash.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Same selection as the album screen. Home.adcountADSBanner is shared, so the choice for
     * option "3" depends on every banner load on any screen before this one.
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
            // For example, if the shared counter was 4 it becomes 5, which is odd, so the StartApp
            // banner loads here.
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

    private void LoadPubBanner() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.VISIBLE);
        Banner startAppBanner = new Banner(getActivity());
        bannerContainer.addView(startAppBanner);
    }

    /**
     * Adds nothing when offline. On a load error, the listener falls back to LoadPubBanner in the
     * same container.
     */
    private void LoadFbBanner() {
        if (Utils.isInternetConnected(getActivity())) {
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
            ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
            // Runs after the view is attached so that a loaded ad shows in the container without
            // further layout work.
            adView.loadAd();
        }
    }

}
