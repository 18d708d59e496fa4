/*
 * Covers the launch flow of LoadActivity from the manifest's launcher intent: the network check,
 * the config download, the update check against the app's versionName, and the hand-off to the
 * main screen, the maintenance page or an APK install. Each test edits the served index.html or
 * APK before launch to pick a branch. It then waits on the main looper for the next started
 * activity or alert dialog. Buttons are pressed through click, so their handlers have run before
 * the assertions.
 */
package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.ServerTestBase;
import gnnt.MEBS.gnntUtil.tools.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

public class LoadActivityTest extends ServerTestBase {

    /** Starts the manifest's launcher activity and runs its 2 s delay. */
    private LoadActivity launch() throws Exception {
        // Assigning the generic result to LoadActivity throws ClassCastException if the manifest
        // names another launcher activity.
        LoadActivity activity = start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static Intent waitForNextActivity(LoadActivity activity) throws InterruptedException {
        // peek leaves the intent queued, so waiting does not consume it. getNext then removes it,
        // so a later call sees the following one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutNetworkShowsNoLanAndItsButtonCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes LoadActivity find no connection. The noLan dialog is already
        // showing when launch returns, so no wait is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.noLan), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsConfigAndOpensMainScreen() throws Exception {
        LoadActivity activity = launch();
        Intent next = waitForNextActivity(activity);
        assertEquals(OneMarketMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // AppConfig.getInstance() now holds what the activity parsed from the served index.html.
        // Models are read by list index, servers are grouped under the keys "10" and "60", and
        // model 6 is keyed by the int 6.
        AppConfig config = AppConfig.getInstance();
        assertEquals("http://config.example:13927/trade", config.getSystemConfig().getTradeWebURL());
        assertEquals("现货交易", config.getTradeModels().get(2).getName());
        assertEquals(1, config.getTradeServerMap().get("10").size());
        assertEquals(1, config.getTradeServerMap().get("60").size());
        assertTrue(config.getTradeModelVOMap().containsKey(6));
        // Besides the main screen, the launch starts a service whose action is the MainService
        // class name.
        assertEquals("gnnt.MEBS.FrameWork.services.MainService", shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void statusOtherThanZeroShowsTheConfigUrl() throws Exception {
        // Any status other than "0" sends the launch to SystemUpdateActivity. The config's page
        // URL travels as the URL extra, and that activity's WebView loads it.
        edit("filestore/index.html", "\"status\": \"0\"", "\"status\": \"1\"");
        Intent next = waitForNextActivity(launch());
        assertEquals("http://config.example:13927/filestore/maintenance.html", next.getStringExtra("URL"));
        SystemUpdateActivity update = start(next);
        assertEquals(next.getStringExtra("URL"), shadowOf((WebView) shadowOf(update).getContentView()).getLastLoadedUrl());
    }

    @Test
    public void serverDownOffersRetryThatGetsThrough() throws Exception {
        // With the server stopped the config request fails and the retry dialog appears.
        server.stop(0);
        LoadActivity activity = launch();
        AlertDialog dialog = waitForDialog(null);
        assertEquals("加载数据失败!", message(dialog));
        // A new server is started on the same data before retry is clicked, so the retried request
        // gets through. Assigning the field makes stopServer stop this new one at the end.
        server = StubServer.start(data);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(OneMarketMainActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void bodyThatIsNotTheConfigOffersCancelThatCloses() throws Exception {
        Files.writeString(data.resolve("filestore/index.html"), "<html>not found</html>");
        LoadActivity activity = launch();
        click(waitForDialog(null), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsItsInstall() throws Exception {
        // A lastVersion above the installed one offers an update. In this dialog the negative
        // button starts the download, shown by a ProgressDialog.
        edit("filestore/index.html", "\"lastVersion\": \"1.0.0\"", "\"lastVersion\": \"1.0.1\"");
        LoadActivity activity = launch();
        AlertDialog dialog = waitForDialog(null);
        assertEquals(activity.getString(R.string.updateInfo, "1.0.1"), message(dialog));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Captured now, because by the time the install intent is awaited below the progress
        // dialog is already dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

        Intent install = waitForNextActivity(activity);
        // The download lands at apks/FrameWork30.apk under Path's external storage directory and
        // must match the served file byte for byte. The install intent views it through a file
        // URI.
        File apk = new File(Path.getExternalStorageDirectory() + "/apks/FrameWork30.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertArrayEquals(Files.readAllBytes(data.resolve("files/apks/FrameWork30.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionsCompareByNumberNotByText() throws Exception {
        // versionName 1.9 against lastVersion 1.10. As text, "1.9" sorts after "1.10", but part by
        // part 10 > 9, so an update must be offered.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.9";
        edit("filestore/index.html", "\"lastVersion\": \"1.0.0\"", "\"lastVersion\": \"1.10\"");
        LoadActivity activity = launch();
        assertEquals(activity.getString(R.string.updateInfo, "1.10"), message(waitForDialog(null)));
    }

    @Test
    public void forcedUpdateWhoseDownloadFailsOffersExitAndRedownload() throws Exception {
        edit("filestore/index.html", "\"lastVersion\": \"1.0.0\"", "\"lastVersion\": \"1.0.1\"");
        // forcedUpdate is true and the served APK is deleted. The forced dialog's negative button
        // downloads, the download fails, and a second dialog offers redownload on negative and
        // exit on positive.
        edit("filestore/index.html", "\"forcedUpdate\": \"false\"", "\"forcedUpdate\": \"true\"");
        Files.delete(data.resolve("files/apks/FrameWork30.apk"));
        LoadActivity activity = launch();
        AlertDialog dialog = waitForDialog(null);
        assertEquals(activity.getString(R.string.updateForce, "1.0.1", activity.getString(R.string.update_btnnext)), message(dialog));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);

        // Passing the first dialog makes the wait skip it until the failure dialog replaces it.
        AlertDialog failed = waitForDialog(dialog);
        assertEquals(activity.getString(R.string.dialog_downfailed_msg), message(failed));
        assertEquals(activity.getString(R.string.dialog_downfailed_btndown), failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        click(failed, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
