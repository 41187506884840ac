/*
 * Tests Home's buttons, its startup catalog fetch and its full-screen ad choice. Several Home
 * fields are static and outlive each activity, so resetStatics restores adcountRepeat and
 * interstitialFacebookAd before every test, and tests whose outcome depends on DEFAULT_ADS set it
 * themselves. fetchCatalog serves a temporary JSON file from CatalogServer, waits until the
 * fetched data is stored and the interstitial exists, then stops the server; the tests then read
 * the preferences and statics the fetch wrote.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appcatalog.CatalogServer;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Home;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.MyWorkAlbum;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Privacy_policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The package name that catalog entries and store links are matched against.
     */
    private static final String PACKAGE = "retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // 7 is the value the unparsable-counter test expects to survive.
        Home.adcountRepeat = 7;
        // Cleared so that each wait for a non-null interstitial sees this test's load, not one
        // left from an earlier test.
        Home.interstitialFacebookAd = null;
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensMarketPage() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.ll_rateus).performClick();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + PACKAGE, market.getDataString());
    }

    @Test
    public void privacyLoadsPolicyAndBackCloses() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.ll_privacy).performClick();
        Privacy_policy policy = AppTestSupport.startNext(home, Privacy_policy.class);
        WebView web = policy.findViewById(R.id.mWebView);
        assertEquals("https://policy.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        // Back must finish the policy activity.
        policy.findViewById(R.id.ll_back).performClick();
        assertTrue(policy.isFinishing());
    }

    /** My Work opens the album; its Facebook banner fails on the stand-in and StartApp's follows. */
    @Test
    public void myWorkOpensAlbumWithFallbackBanner() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The failed catalog fetch ends with DEFAULT_ADS "1"; ask for Facebook again.
        AppTestSupport.idleUntil(() -> Utils.getPref(app, "DEFAULT_ADS", "").equals("1"));
        Utils.setPref(app, "DEFAULT_ADS", "2");
        home.findViewById(R.id.ll_my_work).performClick();
        MyWorkAlbum album = AppTestSupport.startNext(home, MyWorkAlbum.class);
        final ViewGroup banner = album.findViewById(R.id.banner_container);
        // Two children: the failed Facebook view stays in place and the StartApp banner is added
        // after it.
        AppTestSupport.idleUntil(() -> banner.getChildCount() == 2);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(banner.getChildAt(1) instanceof Banner);
    }

    private Home fetchCatalog(String entries) throws Exception {
        File answer = folder.newFile("catalog.json");
        // Entries are wrapped in an addDatas array, the shape the fetch reads.
        Files.write(answer.toPath(), ("{\"addDatas\":[" + entries + "]}").getBytes(StandardCharsets.UTF_8));
        // Serves this file instead of the default answer and is stopped before returning, even
        // when the wait times out.
        CatalogServer catalog = CatalogServer.start(80, answer);
        try {
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            // Both conditions are needed: the stored data and the interstitial, so the fetch and
            // the ad setup after it have both finished.
            AppTestSupport.idleUntil(() -> Utils.getPref(app, "updateappdata", "").length() > 0 && Home.interstitialFacebookAd != null);
            return home;
        } finally {
            catalog.stop();
        }
    }

    /** Only this package's entry applies, even when another app's entry comes after it. */
    @Test
    public void catalogAppliesOnlyThisAppsEntry() throws Exception {
        // Counter 4 and loader 0 come from this package's entry; the other app's 9 and 2 must not
        // overwrite them even though that entry comes last.
        fetchCatalog("{\"applink\":\"" + PACKAGE + "\",\"counter\":\"4\",\"loader\":\"0\",\"ads\":\"3\"},"
                + "{\"applink\":\"com.example.other\",\"counter\":\"9\",\"loader\":\"2\",\"ads\":\"5\"}");
        assertEquals("0", Utils.getPref(app, "DEFAULT_Loader", ""));
        assertEquals(4, Home.adcountRepeat);
    }

    @Test
    public void unparsableCounterKeepsRepeat() throws Exception {
        // A counter that is not a number leaves adcountRepeat at 7, while the loader value still
        // applies.
        fetchCatalog("{\"applink\":\"" + PACKAGE + "\",\"counter\":\"often\",\"loader\":\"0\",\"ads\":\"3\"}");
        assertEquals("0", Utils.getPref(app, "DEFAULT_Loader", ""));
        assertEquals(7, Home.adcountRepeat);
    }

    /** With no server the fetch fails: SetFullAD loads the interstitial, whose error forces StartApp. */
    @Test
    public void failedFetchSetsUpFullAd() {
        Robolectric.buildActivity(Home.class).setup();
        // No CatalogServer is running here, so the request fails; DEFAULT_ADS must end at 1 after
        // the interstitial's error.
        AppTestSupport.idleUntil(() -> Home.interstitialFacebookAd != null && Utils.getPref(app, "DEFAULT_ADS", "").equals("1"));
        // Nothing is stored when the fetch fails.
        assertEquals("", Utils.getPref(app, "updateappdata", ""));
    }

    @Test
    public void offlineAsksNothing() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network Home must load nothing: after 1.5 s there is no interstitial and
        // DEFAULT_ADS reads 2.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Home.class).setup();
        AppTestSupport.idleFor(1500);
        assertNull(Home.interstitialFacebookAd);
        assertEquals("2", Utils.getPref(app, "DEFAULT_ADS", ""));
    }

    /** StartApp's path restarts the click count at 1; Facebook's leaves it. */
    private boolean showedStartApp(String ads) {
        Utils.setPref(app, "DEFAULT_ADS", ads);
        // Starting every call from 5 means a result of 1 can only come from the reset.
        Home.adcount = 5;
        Home.callFullAd();
        return Home.adcount == 1;
    }

    @Test
    public void callFullAdFollowsDefaultAds() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(showedStartApp("1"));
        assertTrue(!showedStartApp("2"));
        // With a progress dialog open, 4 takes the Facebook path, and the dialog must be closed
        // afterwards.
        Utils.progressDialog(home);
        assertTrue(!showedStartApp("4"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(showedStartApp("7"));
        // For 3 and 5 the path depends on adcountADSFull: starting from 1, the first call takes
        // Facebook and raises the count to 2, and the next takes StartApp and raises it to 3.
        for (String alternating : new String[]{"3", "5"}) {
            Utils.setPref(app, "adcountADSFull", 1);
            assertTrue(!showedStartApp(alternating));
            assertEquals(2, Utils.getPref(app, "adcountADSFull", 0));
            assertTrue(showedStartApp(alternating));
            assertEquals(3, Utils.getPref(app, "adcountADSFull", 0));
        }
    }
}
