/*
 * Drives the launch path end to end: the package manager resolves the launch intent, that activity
 * is built and resumed, and AppTestSupport.startNext checks that what it starts next is Home. The
 * catalog server has to outlive all of these steps, so it is stopped only in the finally block.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import appcatalog.CatalogServer;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Home;

import static org.junit.Assert.assertEquals;

/**
 * The start command (see README): runs the manifest's launcher activity with the catalog
 * stand-in answering, follows it to Home and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHome() throws Exception {
        // Started before any activity exists, so the fetch Home begins at startup has an answer;
        // the finally block stops it even when an assertion fails.
        CatalogServer catalog = CatalogServer.start(80, CatalogServer.DEFAULT_ANSWER);
        try {
            final Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class comes from the resolved intent rather than being named, so the
            // test follows whatever the manifest marks as launcher; asSubclass fails at once if
            // that class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
            Home home = AppTestSupport.startNext(start, Home.class);
            // Waits, within AppTestSupport's step limit, until updateappdata is non-empty, so the
            // worker-thread fetch has stored its data before DEFAULT_Loader is read.
            AppTestSupport.idleUntil(() -> Utils.getPref(app, "updateappdata", "").length() > 0);
            assertEquals("0", Utils.getPref(app, "DEFAULT_Loader", ""));

            View root = home.getWindow().getDecorView();
            Bitmap shot = Utils.getCacheBitMap(root);
            // The path is relative to the test run's working directory, so the target folder must
            // already exist.
            FileOutputStream out = new FileOutputStream(new File("target/home.png"));
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } finally {
            catalog.stop();
        }
    }
}
