/*
 * Runs under Robolectric as a JUnit method that asserts nothing. It starts the package's launch
 * intent through ServerTestBase.start, lets the main looper run, then waits until the activity
 * either starts another activity or an alert dialog appears, and prints which of the two happened.
 */
package gnnt.MEBS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The start, not a test: runs the app from the manifest's launcher activity against the stand-in
 * server that is already running, and prints the screen it reaches. The README's start command
 * runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = ServerTestBase.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Idling the main looper for two simulated seconds runs posted and delayed UI work before
        // the wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ServerTestBase.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        // When a dialog appeared instead, next is null and the dialog's message is printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(next != null ? "The app reached " + next.getComponent().getShortClassName()
                : "The app shows the dialog: " + ServerTestBase.message(dialog));
    }
}
