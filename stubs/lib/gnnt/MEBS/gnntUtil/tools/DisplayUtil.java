// Replaces the maker's gnntUtil library (not served anywhere): written from its callers.
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
