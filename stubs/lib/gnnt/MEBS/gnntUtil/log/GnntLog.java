// Replaces the maker's gnntUtil library (not served anywhere): written from its callers.
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/**
 * Logs to android.util.Log, dropping messages below the level set with setLogLevel.
 */
public class GnntLog {
    private static ELogLevel logLevel = ELogLevel.DEBUG;

    public static void setLogLevel(ELogLevel level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        if (logLevel.compareTo(ELogLevel.DEBUG) <= 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel.compareTo(ELogLevel.WARN) <= 0) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
