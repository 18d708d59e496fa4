/*
 * Base for runnable work units that carry a UIPoster, an id, three timestamps and a
 * progress-dialog choice. Subclasses supply run(), whether they should run at once, and a text
 * description. The constructor rejects a null poster, so getUiPoster and showProgressDialog can
 * rely on it. The id and timestamps are only stored here and change only through their setters.
 * showProgressDialog keeps the dialog in a protected field so a subclass can dismiss it when its
 * work ends.
 */
package gnnt.MEBS.FrameWork.Task;

import android.app.ProgressDialog;

import gnnt.MEBS.FrameWork.PostUI.UIPoster;
import gnnt.MEBS.FrameWork30.R;

import java.util.Date;

/**
 * <p/>
 * 任务抽象类
 * <p/>
 */
public abstract class BaseTask implements Runnable {

    private long taskId;// 任务ID
    private Date submitTime = null;// 提交时间
    private Date beginExecuteTime = null;// 开始执行时间
    private Date finishTime = null;// 执行完成时间
    protected UIPoster uiPoster;
    /**
     * Selects the dialog in showProgressDialog: 0 gives a cancelable dialog and 1 a dialog left as
     * ProgressDialog.show creates it. Any other value shows nothing. The field defaults to 0, so a
     * task whose type is never set gets the cancelable dialog.
     */
    private int dialogType;

    /**
     * Stays null unless showProgressDialog succeeds with type 0 or 1, so subclasses must check it
     * before dismissing.
     */
    protected ProgressDialog progressDialog;

    public BaseTask(UIPoster postRepVOToUI) {
        if (postRepVOToUI == null) {
            throw new IllegalArgumentException("postRepVOToUI is null");
        }

        this.uiPoster = postRepVOToUI;
    }

    /**
     * 是否立即执行
     */
    public abstract boolean isExecuteImmediately();

    /**
     * 任务描述
     */
    public abstract String describe();

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Shows the dialog directly on the poster's activity, so call it from that activity's UI
     * thread. Any exception is printed and swallowed, and progressDialog keeps its previous value.
     */
    public void showProgressDialog() {
        try {
            if (dialogType == 0) {
                progressDialog = ProgressDialog.show(uiPoster.getActivity(), null,
                        uiPoster.getActivity().getString(R.string.communicate_info));
                // Only type 0 lets the user cancel the dialog.
                progressDialog.setCancelable(true);
            } else if (dialogType == 1) {
                progressDialog = ProgressDialog.show(uiPoster.getActivity(), null,
                        uiPoster.getActivity().getString(R.string.communicate_info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UIPoster getUiPoster() {
        return uiPoster;
    }

    public Date getBeginExecuteTime() {
        return beginExecuteTime;
    }

    public void setBeginExecuteTime(Date beginRunTime) {
        this.beginExecuteTime = beginRunTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date createTime) {
        this.submitTime = createTime;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public abstract void run();
}
