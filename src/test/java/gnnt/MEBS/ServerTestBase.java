/*
 * Base for Robolectric tests that talk to StubServer. Before each test it copies stubs/server/data
 * into a fresh temporary directory, starts the server on that copy and empties ActivityStack;
 * after each test it stops the server. Tests change served files through data, directly or with
 * edit, before launching activities, so the source tree is never touched. The static helpers build
 * activities from intents and run the main looper while polling, because replies and dialog clicks
 * only take effect once queued main-looper work runs.
 */
package gnnt.MEBS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.VO.ParseJSON_VO;
import gnnt.MEBS.FrameWork.utils.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * Runs the stand-in server over a copy of stubs/server/data that a test may edit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Root of this test's copy; paths such as filestore/index.html resolve against it.
     */
    protected Path data;
    /**
     * Not final: a test may stop the server and assign a new one, and stopServer stops whichever
     * server the field holds at the end.
     */
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("stub-data");
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields each directory before its contents, so a parent always exists
            // before a file is copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                // The source root relativizes to an empty path, so the first entry maps to data
                // itself. createDirectories accepts that directory because it already exists.
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        server = StubServer.start(data);
        // Cleared so that activities left by an earlier test in the same JVM are not seen by this
        // one.
        ActivityStack.getActivities().clear();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected void edit(String file, String from, String to) throws Exception {
        String text = Files.readString(data.resolve(file));
        // Fails the test when the text is absent, so a changed data file cannot turn an edit into
        // a silent no-op. Every occurrence is replaced, not just the first.
        assertTrue(text.contains(from));
        Files.writeString(data.resolve(file), text.replace(from, to));
    }

    /** Loads the served config into AppConfig, as LoadActivity does. */
    protected void loadConfig() throws Exception {
        // Reads index.html from the copy, so edits made before the call are included.
        AppConfig.getInstance().setParseJsonVO(new Gson().fromJson(
                Files.readString(data.resolve("filestore/index.html")), ParseJSON_VO.class));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component. An intent without an explicit component has
        // none, and the call fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round runs pending main-looper tasks, checks the condition, checks the deadline,
        // then sleeps 20 ms so other threads can post their results. A condition that holds in the
        // last round before the deadline still passes.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Waits for an alert dialog other than a progress dialog and than the one given. */
    protected static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        // ProgressDialog is an AlertDialog, so it would count as the latest dialog and must be
        // skipped. Comparing by identity with previous lets a caller wait for the dialog that
        // follows one it already handled; null accepts any.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String text(Activity activity, int id) {
        // Throws if the id is not in the activity's layout or names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a dialog button and runs the click, which the dialog posts. */
    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
