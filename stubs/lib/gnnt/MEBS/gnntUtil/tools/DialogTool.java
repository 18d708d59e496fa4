// Replaces the maker's gnntUtil library (not served anywhere): written from its callers.
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * Builds alert dialogs and returns them unshown. An icon of -1 means no icon.
 */
public class DialogTool {

    public static Dialog createMessageDialog(Context context, String title, String message,
            String button, OnClickListener listener, int icon) {
        return builder(context, title, message, icon).setPositiveButton(button, listener).create();
    }

    public static Dialog createConfirmDialog(Context context, String title, String message,
            String positive, String negative, OnClickListener positiveListener,
            OnClickListener negativeListener, int icon) {
        return builder(context, title, message, icon).setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).create();
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (icon != -1) {
            builder.setIcon(icon);
        }
        return builder;
    }
}
