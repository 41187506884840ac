package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.ChangeConstants;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Home;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.ImageListPager;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.MyWorkAlbum;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.ShareImage;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() {
        Home.adcount = 0;
        Home.adcountRepate = 1000;
        dir = new File(ChangeConstants.Dir_saved_path + "KGF/");
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
    }

    /** Saved as the editor saves, with the given age. */
    private String save(String name, long modified) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        String path = Utils.savePicture(app, b, name, 100, "png");
        new File(path).setLastModified(modified);
        return path;
    }

    private ActivityController<MyWorkAlbum> album() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.ll_my_work).performClick();
        return Robolectric.buildActivity(MyWorkAlbum.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** idleUntil's clock is the paused looper's, so it only ends if the condition holds: bound it here. */
    private static void await(Callable<Boolean> c) throws Exception {
        for (int i = 0; !c.call(); i++) {
            assertTrue("timed out", i < 800);
            AppTestSupport.idleFor(20);
        }
    }

    private static View cell(Activity a, int n, int pos) throws Exception {
        RecyclerView grid = a.findViewById(R.id.rv_saved);
        await(() -> grid.getChildCount() == n && (n == 0 || ((ImageView) grid.getChildAt(0).findViewById(R.id.img_saved)).getDrawable() != null));
        return n == 0 ? null : grid.getChildAt(pos);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static Uri stream(Intent i) {
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        return i.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void answer(Activity a, int button) {
        a.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppTestSupport.idleFor(1);
    }

    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void albumListsEditorSavesNewestFirstAndTapOpensViewerThere() throws Exception {
        String old = save("old", 1000000), mid = save("mid", 2000000), neu = save("new", 3000000);
        MyWorkAlbum album = album().get();
        cell(album, 3, 1).performClick();
        Intent open = shadowOf(album).peekNextStartedActivity();
        assertEquals(Arrays.asList(neu, mid, old), open.getStringArrayListExtra("imagepager"));
        assertEquals(2, open.getIntExtra("tabtype", 0));
        ImageListPager viewer = AppTestSupport.startNext(album, ImageListPager.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_save).getVisibility());
        viewer.findViewById(R.id.ll_share).performClick();
        assertEquals(Uri.parse(mid), stream(next(viewer)));
    }

    @Test
    public void viewerSwipesZoomsSendsDeletesAndBackRefreshesGrid() throws Exception {
        String a = save("a", 1000000), b = save("b", 2000000);
        ActivityController<MyWorkAlbum> c = album();
        cell(c.get(), 2, 0).performClick();
        ImageListPager viewer = AppTestSupport.startNext(c.get(), ImageListPager.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        viewer.findViewById(R.id.ll_share).performClick();
        Intent share = next(viewer);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Uri.parse(a), stream(share));
        viewer.findViewById(R.id.ll_status).performClick();
        Intent status = next(viewer);
        assertEquals("com.whatsapp", status.getPackage());
        assertEquals(Uri.parse(a), stream(status));

        ImageView image = pager.getChildAt(0).findViewById(R.id.imageView);
        await(() -> image.getDrawable() != null && image.getWidth() > 0);
        float[] before = new float[9], after = new float[9];
        new Matrix(image.getImageMatrix()).getValues(before);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        image.getImageMatrix().getValues(after);
        assertEquals(2 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01f);

        answer(viewer, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(a).exists());
        assertEquals(2, pager.getAdapter().getCount());
        answer(viewer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(a).exists());
        assertEquals(1, pager.getAdapter().getCount());
        viewer.findViewById(R.id.ll_back).performClick();
        assertTrue(viewer.isFinishing());
        c.pause().resume();
        assertEquals("NO", Utils.getPref(app, "FLAG_REFRESH_PAGER", ""));

        // Deleting the last picture closes the viewer and flags the grid.
        cell(c.get(), 1, 0).performClick();
        viewer = AppTestSupport.startNext(c.get(), ImageListPager.class);
        answer(viewer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(b).exists());
        assertTrue(viewer.isFinishing());
        assertEquals("YES", Utils.getPref(app, "FLAG_REFRESH_PAGER", ""));
        c.pause().resume();
        cell(c.get(), 0, 0);
    }

    private ActivityController<ShareImage> share(String path) {
        return Robolectric.buildActivity(ShareImage.class, new Intent(app, ShareImage.class).putExtra("image_uri", path)).setup();
    }

    @Test
    public void shareScreenPreviewsAndSendsToEachApp() throws Exception {
        String path = save("edit", 1000000);
        ShareImage screen = share(path).get();
        ImageView preview = screen.findViewById(R.id.img_share);
        await(() -> preview.getDrawable() != null);
        int[] ids = {R.id.share_facebook, R.id.share_whatup, R.id.share_instagram, R.id.share_gplus, R.id.share_twitter, R.id.share_other};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.google.android.apps.plus", "com.twitter.android", null};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            Intent sent = next(screen);
            assertEquals(apps[i] == null ? Intent.ACTION_CHOOSER : Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(Uri.fromFile(new File(path)), stream(sent));
        }
        screen.findViewById(R.id.ll_next).performClick();
        Intent home = next(screen);
        assertEquals(Splash.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(screen.isFinishing());
        screen = share(path).get();
        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void urlViewerDownloadsBeforeSavingSharingAndStatus() throws Exception {
        byte[] png = Files.readAllBytes(AppTestSupport.writePng(app.getCacheDir(), "s.png", 24, 16, 0xFF2196F3).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            Intent open = new Intent(app, ImageListPager.class).putStringArrayListExtra("imagepager", new ArrayList<>(Arrays.asList(url + "0", url + "1")));
            ImageListPager viewer = Robolectric.buildActivity(ImageListPager.class, open).setup().get();
            assertEquals(View.GONE, viewer.findViewById(R.id.ll_delete).getVisibility());
            viewer.findViewById(R.id.ll_save).performClick();
            File saved = new File(dir, "KGF0.png");
            await(saved::exists);
            assertEquals(24, BitmapFactory.decodeFile(saved.getPath()).getWidth());
            ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
            Uri second = Uri.parse(dir.getPath() + "/KGF1.png");
            for (int id : new int[]{R.id.ll_share, R.id.ll_status}) {
                viewer.findViewById(id).performClick();
                await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
                Intent sent = next(viewer);
                assertEquals(id == R.id.ll_status ? "com.whatsapp" : null, sent.getPackage());
                assertEquals(second, stream(sent));
                assertTrue(new File(second.getPath()).exists());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadIsQueuedIntoSavedAndItsCompletionNotifies() throws Exception {
        MyWorkAlbum album = album().get();
        Utils.setPref(app, "VIDEO_CAEGOURY_NAME", "Fun");
        // Robolectric applies Android 10+ scoped storage here; a targetSdk 23 app has legacy
        // storage, where any public folder is allowed.
        String[] standard = Environment.STANDARD_DIRECTORIES;
        String kept = standard[0];
        standard[0] = "/Saved";
        try {
            MyWorkAlbum.StartDownloand("3", "2", "http://localhost:1/v.mp4");
        } finally {
            standard[0] = kept;
        }
        DownloadManager.Request request = shadowOf(MyWorkAlbum.downloadManager).getRequest(MyWorkAlbum.refid);
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Saved/Fun3.mp4"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // An id that is not tracked while the download is pending posts nothing.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, MyWorkAlbum.refid + 7));
        AppTestSupport.idleFor(100);
        assertEquals(0, shadowOf(nm).size());
        assertNull(next(album));

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, MyWorkAlbum.refid));
        AppTestSupport.idleFor(100);
        assertNotNull(shadowOf(nm).getNotification(455));
        assertTrue(stream(next(album)).getPath().endsWith("/Saved/Fun3.mp4"));
    }
}
