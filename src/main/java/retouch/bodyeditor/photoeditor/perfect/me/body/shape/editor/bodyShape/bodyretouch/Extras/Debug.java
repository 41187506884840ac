/*
 * Thin wrappers over android.util.Log at error and verbose level, plus stack-trace logging for
 * caught exceptions.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras;

import android.content.Context;
import android.util.Log;

/**
 * Log calls shared by every screen.
 */
public class Debug {
    private static final String TAG = "Debug";

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void PrintException(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void printStackTrace(Context context, String where, Exception e) {
        // Logs under the given place as the tag, prefixed with the context's class name.
        Log.e(where, context.getClass().getSimpleName() + ": " + Log.getStackTraceString(e));
    }
}
