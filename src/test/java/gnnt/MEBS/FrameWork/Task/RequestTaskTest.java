/*
 * Checks RequestTask through MainService against the inherited server. A reply reaches the
 * screen's listener on the main looper, and the progress dialog follows dialogType. A reply for a
 * finished screen appears as a dialog on the current top screen, and a stopped server still yields
 * a reply carrying the error.
 */
package gnnt.MEBS.FrameWork.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.ServerTestBase;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class RequestTaskTest extends ServerTestBase {
    /**
     * Filled on the main looper by the listener; waitForReply waits until it is non-empty and
     * reads its first entry.
     */
    private final List<RepVO> replies = new ArrayList<>();

    /** A screen whose listener takes the replies, checking that they come on the UI thread. */
    private NewsHistorySearchActivity screen() throws Exception {
        loadConfig();
        NewsHistorySearchActivity activity = Robolectric.buildActivity(NewsHistorySearchActivity.class).setup().get();
        activity.setOnReceiveRepVOListener(repVO -> {
            // Fails if a reply is delivered off the main thread, which pins down the runOnUiThread
            // in postRepVOToUI.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            replies.add(repVO);
        });
        return activity;
    }

    private GetServerNameResponseVO.Result waitForReply() throws InterruptedException {
        waitFor(() -> !replies.isEmpty());
        return ((GetServerNameResponseVO) replies.get(0)).getResult();
    }

    @Test
    public void sendsTheRequestAndPostsTheReplyToTheScreen() throws Exception {
        MainService.addTask(new RequestTask(screen(), new GetServerNameRequestVO()));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A task with default settings shows a cancellable ProgressDialog, which is dismissed once
        // the reply is posted.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("示例资讯服务器", waitForReply().getServerName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogTypeOneCannotBeCancelledAndTwoShowsNone() throws Exception {
        RequestTask task = new RequestTask(screen(), new GetServerNameRequestVO());
        // Type 1 gives a dialog that cannot be cancelled. The same task is then added again with
        // type 2, and no dialog appears.
        task.setDialogType(1);
        MainService.addTask(task);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        waitForReply();
        // Clears the recorded dialog, so the null check sees only what the second addTask shows.
        ShadowDialog.reset();
        task.setDialogType(2);
        MainService.addTask(task);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void replyToAFinishedScreenShowsItsMessageOnTheTopScreen() throws Exception {
        NewsHistorySearchActivity finished = screen();
        // Built with the extra arguments false and true. The assertions below show that its reply
        // to the finished screen appears as a dialog on the newer screen and never reaches a
        // listener.
        RequestTask task = new RequestTask(finished, new GetServerNameRequestVO(), false, true);
        finished.finish();
        // A second screen becomes the newest on ActivityStack before the task runs.
        screen();
        MainService.addTask(task);
        assertEquals("成功", message(waitForDialog(null)));
        assertTrue(replies.isEmpty());
    }

    @Test
    public void serverDownStillRepliesWithTheError() throws Exception {
        // With the server stopped, the three-argument task still posts a reply, with a negative
        // retCode and the connection error in retMessage.
        server.stop(0);
        MainService.addTask(new RequestTask(screen(), new GetServerNameRequestVO(), true));
        GetServerNameResponseVO.Result result = waitForReply();
        assertTrue(result.getRetCode() < 0);
        assertTrue(result.getRetMessage(), result.getRetMessage().contains("Connection refused"));
    }
}
