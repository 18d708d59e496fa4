package gnnt.MEBS.FrameWork.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

public class LoadActivityTest extends ServerTestBase {

    /** Starts the manifest's launcher activity and runs its 2 s delay. */
    private LoadActivity launch() throws Exception {
        LoadActivity activity = start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static AlertDialog waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent waitForNextActivity(LoadActivity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutNetworkShowsNoLanAndItsButtonCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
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

        AppConfig config = AppConfig.getInstance();
        assertEquals("http://config.example:13927/trade", config.getSystemConfig().getTradeWebURL());
        assertEquals("现货交易", config.getTradeModels().get(2).getName());
        assertEquals(1, config.getTradeServerMap().get("10").size());
        assertEquals(1, config.getTradeServerMap().get("60").size());
        assertTrue(config.getTradeModelVOMap().containsKey(6));
        assertEquals("gnnt.MEBS.FrameWork.services.MainService", shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void statusOtherThanZeroShowsTheConfigUrl() throws Exception {
        edit("filestore/index.html", "\"status\": \"0\"", "\"status\": \"1\"");
        Intent next = waitForNextActivity(launch());
        assertEquals("http://config.example:13927/filestore/maintenance.html", next.getStringExtra("URL"));
        SystemUpdateActivity update = start(next);
        assertEquals(next.getStringExtra("URL"), shadowOf((WebView) shadowOf(update).getContentView()).getLastLoadedUrl());
    }

    @Test
    public void serverDownOffersRetryThatGetsThrough() throws Exception {
        server.stop(0);
        LoadActivity activity = launch();
        AlertDialog dialog = waitForDialog();
        assertEquals("加载数据失败!", message(dialog));
        server = StubServer.start(data);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(OneMarketMainActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void bodyThatIsNotTheConfigOffersCancelThatCloses() throws Exception {
        Files.writeString(data.resolve("filestore/index.html"), "<html>not found</html>");
        LoadActivity activity = launch();
        click(waitForDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
