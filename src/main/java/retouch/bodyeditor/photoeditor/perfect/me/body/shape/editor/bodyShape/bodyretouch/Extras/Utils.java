/*
 * Static helpers used across screens. All preferences go through one private file, so the string
 * and int setters share one key space. The progress dialog lives in one static field, so showing a
 * new one closes the old one first. getCacheBitMap draws a view into a bitmap that savePicture can
 * write into the album folder under ChangeConstants.Dir_saved_path. savePicture then asks
 * MyApplication to refresh the gallery.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.MyApplication;

/**
 * Helpers shared by the screens: preferences, the one progress dialog, connectivity, drawing a
 * view to a bitmap and saving pictures into the album folder.
 */
public class Utils {
    private static final String PREFS_NAME = "bodyretouch_prefs";
    private static ProgressDialog progressDialog;

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setPref(Context context, String key, String value) {
        // apply writes in the background and returns at once; a read right after still sees the
        // new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getPref(Context context, String key, String defValue) {
        // Returns defValue when the key is missing; a key stored as an int makes getString throw
        // ClassCastException.
        return prefs(context).getString(key, defValue);
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String format(long millis, String pattern) {
        // Formats in the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager and no active network both count as offline. Connected means a link is up,
        // not that any host is reachable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Context GetDialogContext(Activity activity) {
        return activity;
    }

    /**
     * Shows the one progress dialog, replacing any that is still open.
     */
    public static void progressDialog(Context context) {
        // Closing first keeps at most one dialog tracked in the static field.
        progressDialogDismiss();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot close it; only progressDialogDismiss does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public static void progressDialogDismiss() {
        try {
            // Dismisses only a dialog that is showing; an exception while dismissing is logged.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // Cleared in every case, so the next call starts fresh.
        progressDialog = null;
    }

    /**
     * The view as drawn, at its laid-out size. draw() runs the view's own onDraw, so an
     * ImageView's colour filter is part of the result.
     */
    public static Bitmap getCacheBitMap(View view) {
        // A width or height of 0, as before layout, makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn onto an ARGB_8888 bitmap, so transparent areas stay transparent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes name.type into the album folder: PNG for "png", JPEG at the given quality otherwise.
     * Returns the file's absolute path.
     */
    public static String savePicture(Context context, Bitmap bitmap, String name, int quality, String type) throws IOException {
        File dir = new File(ChangeConstants.Dir_saved_path + "KGF/");
        // mkdirs also creates the app folder above this one. Failure counts only when the folder
        // still does not exist afterwards.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // An existing file of the same name is overwritten.
        File file = new File(dir, name + "." + type);
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (type.equals("png")) {
                // PNG is lossless and ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } finally {
            // The stream is closed even if compress throws.
            out.close();
        }
        ((MyApplication) context.getApplicationContext()).refreshGallery(file);
        return file.getAbsolutePath();
    }

    /**
     * The application object must be MyApplication, or the cast throws ClassCastException.
     */
    public static void refreshdeleteGallery(Context context, File file) {
        ((MyApplication) context.getApplicationContext()).refreshdeleteGallery(file);
    }
}
