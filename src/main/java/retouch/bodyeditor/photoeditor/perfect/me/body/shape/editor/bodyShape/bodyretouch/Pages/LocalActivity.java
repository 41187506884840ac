/*
 * Base activity for the app's screens. It gives subclasses a log TAG taken from the runtime class
 * name, a getActivity shortcut that returns the activity itself, a static context field, and
 * LoadFbAD, which loads a Facebook interstitial behind a progress dialog and shows it once it is
 * ready.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

public class LocalActivity extends AppCompatActivity {
    /**
     * getClass() returns the actual subclass, so ImageListPager logs under its own full class
     * name.
     */
    public String TAG = getClass().getName();

    public FragmentActivity getActivity() {
        return LocalActivity.this;
    }

    /**
     * Static, so it holds whichever activity assigned it last; ImageListPager sets it in onCreate.
     */
    public static Context mcontext;

    /**
     * The progress dialog closes on either error or load; the ad is shown only from onAdLoaded.
     */
    public void LoadFbAD() {
        Utils.progressDialog(getActivity());
        final InterstitialAd interstitialAd = new InterstitialAd(getActivity(), getActivity().getString(R.string.fb_full_screen));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Utils.progressDialogDismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Utils.progressDialogDismiss();
                if (!interstitialAd.isAdLoaded()) {
                    return;
                }

                // Do not show an ad that is already expired or invalidated.
                if (interstitialAd.isAdInvalidated()) {
                    return;
                }
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

}
