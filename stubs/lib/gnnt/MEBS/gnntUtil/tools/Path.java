// Replaces the maker's gnntUtil library (not served anywhere): written from its callers.
package gnnt.MEBS.gnntUtil.tools;

import android.os.Environment;

public class Path {

    /**
     * The external storage folder as a path without a trailing separator.
     */
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
