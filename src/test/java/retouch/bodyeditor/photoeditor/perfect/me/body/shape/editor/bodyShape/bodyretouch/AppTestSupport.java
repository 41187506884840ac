/*
 * Helpers for the Robolectric tests, which drive the main looper by hand. idleUntil polls a
 * condition between looper advances, and idleFor advances for a stretch of wall time; both sleep,
 * so worker threads get real time to post their results. writePng makes test photos with a marked
 * corner, startEditor builds EditerMaker from a file path, and startNext turns the last intent an
 * activity started into a created, resumed activity of the expected class.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.EditerMaker;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: waiting for work that ends on the main looper, test PNGs, next screens. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Runs the main looper, moving its clock with the real time spent, until the condition holds;
     * loads finish on worker threads. Counted in steps: the clock in this package is Robolectric's.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        try {
            // The condition is checked before each advance, so one that already holds returns
            // without touching the looper.
            for (int step = 0; !condition.call(); step++) {
                // 1500 steps, each with a 10 ms sleep, give at least 15 s of real waiting before
                // the test fails.
                if (step == 1500) {
                    fail("timed out waiting");
                }
                // Moves Robolectric's clock 10 ms and runs what became due, so delayed posts fire;
                // the sleep after it gives other threads real time.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Only exceptions from the condition or from an interrupted sleep land here; the
            // AssertionError from fail is an Error and passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    /** Lets queued main-looper work and short delays run. */
    public static void idleFor(long millis) {
        // The deadline is wall-clock time, yet each pass moves the looper clock 50 ms against a
        // sleep of about 10 ms, so the looper clock runs ahead: idleFor(600) advances it by up to
        // about 3 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A PNG of one colour with a black top-left quarter, so orientation and scaling show. */
    public static File writePng(File dir, String name, int width, int height, int color) throws IOException {
        // ARGB_8888 keeps the exact colours that the tests later compare with getPixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Halves use integer division, so for odd sizes the black block is the smaller part: a 5
        // by 5 image gets a 2 by 2 corner.
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height / 2; y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** EditerMaker opened on a photo file as Crop opens it, with the ad click count restarted. */
    public static EditerMaker startEditor(File photo) {
        // Home.adcount is static, so unless it is reset here it carries over from earlier tests in
        // the same JVM.
        Home.adcount = 0;
        // image_uri carries a plain absolute file path here, not a content URI.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditerMaker.class).putExtra("image_uri", photo.getAbsolutePath());
        return Robolectric.buildActivity(EditerMaker.class, intent).setup().get();
    }

    /** The activity that `from` started last, created and resumed with that intent. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent it returns, so each started activity can be
        // taken only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        // The comparison is by class name, so a different activity fails with the component that
        // was actually started.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent() + ", not " + type.getName());
        }
        // setup() runs create, start, post-create, resume and visible on an activity built with
        // the captured intent, so its extras are seen.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
