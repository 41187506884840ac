/*
 * Lazily created singleton that decodes brush stamp bitmaps from the app's assets by strip
 * position. It keeps only the application context, and every call decodes a new bitmap; nothing is
 * cached between calls.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.BrushsEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;

/**
 * The brush stamps of the magic brush strip: position p of the thumbnail strip
 * (brushthumb/b(p+1).png) uses the asset brush/brush(p+1).png.
 */
public class LoadBrush {
    private static final String TAG = "LoadBrush";
    private static LoadBrush instance;
    private Context context;

    private LoadBrush(Context context) {
        // The application context is kept rather than the caller's, because the static instance
        // lives on after that caller.
        this.context = context.getApplicationContext();
    }

    /**
     * The one instance, made on the first call.
     */
    public static LoadBrush loadBrushInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new LoadBrush(context);
        }
        return instance;
    }

    /**
     * The brush stamp for that strip position, decoded from its asset; null if it cannot be read.
     */
    public Bitmap loadBrushBitmap(int position) {
        Bitmap brush = null;
        try {
            // Position 0 opens brush1.png. A position with no matching asset makes open throw, and
            // the method returns null.
            InputStream in = context.getAssets().open("brush/brush" + (position + 1) + ".png");
            // decodeStream also returns null when the data is not a decodable image.
            brush = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        // Logged on success and failure alike.
        Debug.e(TAG, "brush position:" + position);
        return brush;
    }
}
