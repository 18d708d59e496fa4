/*
 * Sends one request object through the shared HTTP communicator and hands the response to the UI.
 * run() waits on AppConfig's HTTPCommunicate, logs the reply, then branches on the poster's
 * activity. If that activity is still alive, the task's progress dialog, if any, is dismissed and
 * the response is posted through the UIPoster. If it is finishing and message display was
 * requested, the return message is shown instead on the activity at the top of ActivityStack. The
 * inner runnable reads that message by reflection.
 */
package gnnt.MEBS.FrameWork.Task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.PostUI.UIPoster;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

public class RequestTask extends BaseTask {

    private ReqVO request = null;
    /**
     * getClass() resolves at construction, so subclasses log under their own class name; the inner
     * runnable reuses this tag.
     */
    private String logTag = getClass().getName();
    private boolean executeImmediately = false;
    private boolean displayMessage = false;

    public RequestTask(UIPoster postRepVOToUI, ReqVO reqVO) {
        this(postRepVOToUI, reqVO, false);
    }

    public RequestTask(UIPoster postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
        this(postRepVOToUI, reqVO, needExecuteImmediate, false);
    }

    /**
     * The shorter constructors default both flags to false. A null request is rejected here, after
     * the base constructor has already rejected a null poster.
     */
    public RequestTask(UIPoster postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate, boolean isDisplayMessage) {
        super(postRepVOToUI);

        if (reqVO == null) {
            throw new IllegalArgumentException("reqVO is null");
        }

        this.displayMessage = isDisplayMessage;
        this.request = reqVO;
        this.executeImmediately = needExecuteImmediate;
    }

    @Override
    public boolean isExecuteImmediately() {
        return executeImmediately;
    }

    @Override
    public String describe() {
        return "通讯请求包内容［" + this.request.toXmlString() + "]";
    }

    @Override
    public void run() {
        HTTPCommunicate httpCommunicate = AppConfig.getInstance().getHttpCommunicate();
        // Waits for the reply in the calling thread. repVO is dereferenced by the log call next,
        // so a null reply ends run() with an exception.
        RepVO repVO = httpCommunicate.getResponseVO(request);
        GnntLog.d(logTag, repVO.toString());

        Activity activity = getUiPoster().getActivity();

        // Checked only after the reply arrives, so an activity closed during the request takes the
        // else branch.
        if (!activity.isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }

            uiPoster.postRepVOToUI(repVO);
        }
        //activity 已结束时，在栈顶的 activity 上显示返回消息
        else if (displayMessage && ActivityStack.getActivities().size() > 0)
        {

            // lastElement is taken as the top activity, and the cast requires it to be a
            // BaseActivity.
            BaseActivity baseActivity = (BaseActivity) ActivityStack.getActivities().lastElement();
            // The dialog must be built on that activity's UI thread, so the runnable is queued
            // there rather than run here.
            baseActivity.runOnUiThread(new ShowMessageRunnable(baseActivity, repVO));
        }

    }

    private class ShowMessageRunnable implements Runnable
    {
        private BaseActivity activity;
        private RepVO response;

        public ShowMessageRunnable(BaseActivity activity, RepVO response)
        {
            this.activity = activity;
            this.response = response;
        }

        @Override
        public void run()
        {
            String message = null;

            try {
                // getDeclaredMethod looks only at methods declared by the response's runtime class
                // itself. An inherited or inaccessible getResult therefore lands in the catch
                // below.
                Method getResult = response.getClass().getDeclaredMethod("getResult");
                Object resultObj = getResult.invoke(response);

                //获得消息提示内容
                Class<?> cls = resultObj.getClass();
                // If getResult returned null, the getClass call above throws, which also lands in
                // the catch.
                Method getMessage = cls.getDeclaredMethod("getRetMessage");
               message = (String)getMessage.invoke(resultObj);
                //显示消息
                Dialog confirmMsgDlg = DialogTool.createMessageDialog(activity, activity.getString(R.string.confirmDialogTitle), message,
                        activity.getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        },-1);
                // The button listener has an empty body, so pressing it triggers no further action
                // from this code.
                confirmMsgDlg.show();
            } catch (Exception e) {
                // Any reflection or dialog failure is only logged as a warning and no message
                // appears. The task's run() has already returned by then, because this code runs
                // later on the UI thread.
                GnntLog.w(logTag, "ShowMessageRunnable error ，error info ：" + e.getMessage());
            }

        }
    }
}
