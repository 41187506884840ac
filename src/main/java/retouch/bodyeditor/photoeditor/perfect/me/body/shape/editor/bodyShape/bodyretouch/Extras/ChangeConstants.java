/*
 * Holds the shared save folder on external storage and builds ACTION_SEND intents for sharing the
 * app as text or a saved image file. Utils.savePicture reads the folder path and adds the album
 * subfolder to it. The share methods start activities directly from the Activity they are given.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The app's storage folder and its share intents.
 */
public class ChangeConstants {
    /**
     * The app's folder on external storage. The album folder is Dir_saved_path + "KGF/".
     */
    public static String Dir_saved_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BodyRetouch/";

    public static void shareAppUrl(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is a store address built from this app's package name, so it follows the
        // installed package.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share app via..."));
    }

    public static void shareImageDialog(Activity activity, String path, String appName) {
        // A null package name takes the chooser branch below.
        shareImageDialog(activity, path, appName, null);
    }

    /**
     * Sends the image to the app with that package, or through a chooser when there is none. A
     * missing target app is only logged.
     */
    public static void shareImageDialog(Activity activity, String path, String appName, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The URI is built from the path as given; this method does not check that the file
        // exists.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The app name goes along as the message text.
        share.putExtra(Intent.EXTRA_TEXT, appName);
        try {
            if (packageName == null) {
                activity.startActivity(Intent.createChooser(share, "Share image via..."));
            } else {
                // This targets one app directly. When that app is not installed, startActivity
                // throws ActivityNotFoundException, which the catch below takes.
                share.setPackage(packageName);
                activity.startActivity(share);
            }
        } catch (Exception e) {
            // Only the message is logged; nothing is shown to the user.
            Debug.e("ChangeConstants", "ErrorMSG" + e.getMessage());
        }
    }
}
