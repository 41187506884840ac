/*
 * Sets up process-wide services once when the app process starts: multidex support first, then the
 * StartApp and Facebook Audience Network ad SDKs and a global Universal Image Loader
 * configuration. Two helpers ask the media scanner to scan a file. One only logs the result; the
 * other deletes the media-store entry it finds and broadcasts a media-mounted intent for its URI.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;

public class MyApplication extends MultiDexApplication {

    private String TAG = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so that classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only a missing resource is caught here; any other exception from these calls leaves
        // onCreate, while initImageLoader catches its own.
        try {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            initImageLoader();
            AudienceNetworkAds.initialize(this);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initImageLoader() {
        try {
            // true prefers the external cache directory when it is usable and falls back to the
            // internal one.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            Debug.e(TAG, "cacheDir:" + cacheDir.getAbsolutePath());
            // Defaults for every display call: cache in memory and on disk, apply EXIF rotation,
            // full 32-bit color, and scale to the exact target size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            // Decoding threads run below normal priority, the weak memory cache lets the garbage
            // collector reclaim bitmaps, only one size per image is kept in memory, and the disk
            // cache has no size limit.
            ImageLoaderConfiguration.Builder builder =
                    new ImageLoaderConfiguration.Builder(getApplicationContext())
                            .threadPriority(Thread.NORM_PRIORITY - 2)
                            .denyCacheImageMultipleSizesInMemory()
                            .memoryCache(new WeakMemoryCache())
                            .diskCache(new UnlimitedDiskCache(cacheDir))
                            .defaultDisplayImageOptions(defaultOptions);
            ImageLoaderConfiguration config = builder.build();
            // ImageLoader must be initialized before any use of its shared instance, and
            // Application.onCreate runs before any activity.
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Scans the file so that the media store has a current entry for it, then deletes that entry
     * by its content URI and broadcasts ACTION_MEDIA_MOUNTED for it; when the scanner reports a
     * null URI, only the path is logged.
     */
    public void refreshdeleteGallery(File f) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{f.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (path != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                    MyApplication.this.getApplicationContext().getContentResolver().delete(uri, null, null);
                                    MyApplication.this.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));

                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Scans one file so that the media store picks up a new or changed file; the callback only
     * logs the path and the URI.
     */
    public void refreshGallery(File f) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{f.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                }
                                if (path != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

}
