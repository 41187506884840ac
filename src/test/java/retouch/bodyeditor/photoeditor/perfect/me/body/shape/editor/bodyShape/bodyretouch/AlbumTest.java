/*
 * Robolectric tests for the saved-pictures flow: the album grid and its full-screen viewer, the
 * share screen, a viewer given web addresses, and the download-complete notification. setUp
 * empties the KGF folder before each test. save writes pictures with chosen modified times so the
 * grid order is known. album reaches MyWorkAlbum through Home's my-work button, using the intent
 * Home really starts. Most waits go through the AppTestSupport idle helpers because image loading
 * and downloads finish after the click that starts them.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.*;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() {
        // A static field, so it is set before album() builds Home and stays set for later tests in
        // the same run.
        Home.adcountRepeat = 1000;
        dir = new File(ChangeConstants.Dir_saved_path + "KGF/");
        dir.mkdirs();
        // The folder is emptied rather than removed, so each test starts with it present and
        // holding nothing.
        for (File f : dir.listFiles()) f.delete();
    }

    private String save(String name, long modified) throws Exception {
        // A 40 by 30 blank bitmap is enough, since only the file's path and modified time matter
        // to the grid's order.
        String path = Utils.savePicture(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), name, 100, "png");
        new File(path).setLastModified(modified);
        return path;
    }

    private ActivityController<MyWorkAlbum> album() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        click(home, R.id.ll_my_work);
        // The album is built from the intent Home actually started, so whatever extras Home sets
        // are part of what is checked.
        return Robolectric.buildActivity(MyWorkAlbum.class, next(home)).setup();
    }

    private static View cell(Activity a, int n, int pos) throws Exception {
        RecyclerView grid = a.findViewById(R.id.rv_saved);
        // Waits until the grid has exactly n children and, unless n is 0, an image has loaded into
        // the first img_saved found, so the cell is bound before it is clicked.
        AppTestSupport.idleUntil(() -> grid.getChildCount() == n && (n == 0 || ((ImageView) grid.findViewById(R.id.img_saved)).getDrawable() != null));
        return grid.getChildAt(pos);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A null pkg means the intent must be a chooser wrapping the real send; otherwise it must be a
     * direct send to that package. Either way, the shared file comes back from EXTRA_STREAM.
     */
    private static Uri sent(Activity a, String pkg) {
        Intent i = next(a);
        if (pkg == null) {
            assertEquals(Intent.ACTION_CHOOSER, i.getAction());
            i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(pkg, i.getPackage());
        return i.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void delete(Activity a, boolean yes) {
        // Clicks the latest dialog's confirm or cancel button, then idles briefly so the delete
        // and the pager update finish before the asserts.
        click(a, R.id.ll_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idleFor(1);
    }

    @Test
    public void albumAndViewer() throws Exception {
        // Modified times 1000, 2000 and 3000 put n first, then b, then a, so cell 1 is b.
        String a = save("a", 1000), b = save("b", 2000), n = save("n", 3000);
        ActivityController<MyWorkAlbum> c = album();
        cell(c.get(), 3, 1).performClick();
        // peek reads the intent without taking it off the started list.
        assertEquals(Arrays.asList(n, b, a), shadowOf(c.get()).peekNextStartedActivity().getStringArrayListExtra("imagepager"));
        ImageListPager viewer = AppTestSupport.startNext(c.get(), ImageListPager.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The viewer opens at position 1, which is b; moving to 2 shows a, so share and the status
        // button must both send a's file.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        click(viewer, R.id.ll_share);
        assertEquals(Uri.fromFile(new File(a)), sent(viewer, null));
        click(viewer, R.id.ll_status);
        assertEquals(Uri.fromFile(new File(a)), sent(viewer, "com.whatsapp"));
        assertNotNull(shadowOf((View) pager.findViewById(R.id.imageView)).getOnTouchListener()); // pinch-zoom

        // Cancelling leaves the file and the page count alone; confirming removes a's file and its
        // page, going from 3 pages to 2.
        delete(viewer, false);
        assertTrue(new File(a).exists());
        assertEquals(3, pager.getAdapter().getCount());
        delete(viewer, true);
        assertFalse(new File(a).exists());
        assertEquals(2, pager.getAdapter().getCount());
        click(viewer, R.id.ll_back);
        assertTrue(viewer.isFinishing());
        // Pause then resume runs the fragment's onResume, which sees the refresh flag and reloads
        // the grid to two cells.
        c.pause().resume();

        // After deleting the first page the buttons act on the page now shown; deleting the last
        // picture closes the viewer.
        cell(c.get(), 2, 0).performClick();
        viewer = AppTestSupport.startNext(c.get(), ImageListPager.class);
        // Cell 0 is n, so this delete removes n and the pager then shows b, which share must send.
        delete(viewer, true);
        click(viewer, R.id.ll_share);
        assertEquals(Uri.fromFile(new File(b)), sent(viewer, null));
        delete(viewer, true);
        assertTrue(viewer.isFinishing());
        // The pager left this set to YES; the resume below consumes it and reloads an empty grid.
        assertEquals("YES", Utils.getPref(app, "FLAG_REFRESH_PAGER", ""));
        c.pause().resume();
        cell(c.get(), 0, 0);
    }

    @Test
    public void shareScreenSendsToEachApp() throws Exception {
        String path = save("edit", 1000);
        ShareImage screen = Robolectric.buildActivity(ShareImage.class, new Intent(app, ShareImage.class).putExtra("image_uri", path)).setup().get();
        AppTestSupport.idleUntil(() -> ((ImageView) screen.findViewById(R.id.img_share)).getDrawable() != null);
        // Buttons and expected packages are paired by index. The last button expects a chooser, so
        // its entry is null.
        int[] ids = {R.id.share_facebook, R.id.share_whatup, R.id.share_instagram, R.id.share_gplus, R.id.share_twitter, R.id.share_other};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.google.android.apps.plus", "com.twitter.android", null};
        for (int i = 0; i < ids.length; i++) {
            click(screen, ids[i]);
            assertEquals(Uri.fromFile(new File(path)), sent(screen, apps[i]));
        }
        click(screen, R.id.ll_back);
        assertTrue(screen.isFinishing());
        // Next restarts the launcher with CLEAR_TOP, and the flags must equal exactly that one
        // bit.
        click(screen, R.id.ll_next);
        Intent home = next(screen);
        assertEquals(Splash.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void urlViewerDownloadsFirst() throws Exception {
        // The served body is a real 24 by 16 PNG, so decoding the saved file and reading a width
        // of 24 shows the downloaded picture arrived intact.
        byte[] png = Files.readAllBytes(AppTestSupport.writePng(app.getCacheDir(), "s.png", 24, 16, Color.BLUE).toPath());
        // Port 0 lets the system pick a free port, which is read back below. Every path returns
        // the same picture, so url + 0 and url + 1 are two pages with one image.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        ImageListPager viewer = Robolectric.buildActivity(ImageListPager.class, new Intent(app, ImageListPager.class)
                .putStringArrayListExtra("imagepager", new ArrayList<>(Arrays.asList(url + 0, url + 1)))).setup().get();
        // assertTrue also checks that setUp left the folder empty, since delete fails on a folder
        // that still has files.
        assertTrue(dir.delete()); // the first save makes the KGF folder
        click(viewer, R.id.ll_save);
        // The saved name follows the page: page 0 becomes KGF0.png, so page 1 below is expected as
        // KGF1.png.
        File saved = new File(dir, "KGF0.png");
        AppTestSupport.idleUntil(saved::exists);
        assertEquals(24, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
        Uri second = Uri.fromFile(new File(dir, "KGF1.png"));
        for (int id : new int[]{R.id.ll_share, R.id.ll_status}) {
            click(viewer, id);
            // Sharing a web page downloads it first, so the started intent appears only after a
            // wait.
            AppTestSupport.idleUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
            assertEquals(second, sent(viewer, id == R.id.ll_status ? "com.whatsapp" : null));
            // Checked after each button, so both share paths leave KGF1.png on disk.
            assertTrue(new File(second.getPath()).exists());
        }
        server.stop(0);
    }

    private void complete(long id) {
        // idleFor gives the receiver time to handle the broadcast and post its result before the
        // asserts.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppTestSupport.idleFor(100);
    }

    @Test
    public void downloadCompletionNotifies() {
        MyWorkAlbum album = album().get();
        Utils.setPref(app, "VIDEO_CAEGOURY_NAME", "Fun");
        // Robolectric's Request shadow allows only standard folders whatever the targetSdk; a
        // targetSdk 23 app on legacy storage may name any, so "/Saved" is let in for this call.
        String[] std = Environment.STANDARD_DIRECTORIES;
        // The first entry is swapped only around StartDownload and restored right after, so later
        // tests see the array unchanged.
        String kept = std[0];
        std[0] = "/Saved";
        MyWorkAlbum.StartDownload("3", "2", "http://localhost:1/v.mp4");
        std[0] = kept;
        // The destination ends in the Saved folder plus the category name and the first argument:
        // Fun and 3 give Fun3.mp4.
        assertTrue(shadowOf(shadowOf(MyWorkAlbum.downloadManager).getRequest(MyWorkAlbum.refid)).getDestination().getPath().endsWith("/Saved/Fun3.mp4"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // An untracked id while the download is pending posts nothing.
        complete(MyWorkAlbum.refid + 7);
        assertEquals(0, shadowOf(nm).size());

        complete(MyWorkAlbum.refid);
        // The tracked id posts notification 455 and starts a chooser sharing the downloaded file
        // from external storage.
        assertNotNull(shadowOf(nm).getNotification(455));
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Saved/Fun3.mp4")), sent(album, null));
    }
}
