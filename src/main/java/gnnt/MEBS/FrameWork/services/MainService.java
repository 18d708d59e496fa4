/*
 * Static addTask does all the work; the Service part only returns a bare Binder from onBind.
 */
package gnnt.MEBS.FrameWork.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.FrameWork.Task.BaseTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务服务：立即执行的任务各用一个线程，其余任务在一个工作线程上依次执行。
 */
public class MainService extends Service {
    /**
     * One shared worker thread, so queued tasks run one at a time in the order added, while
     * immediate tasks bypass it on threads of their own.
     */
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    /**
     * Must be called on the UI thread, which shows the task's progress dialog.
     */
    public static void addTask(BaseTask task) {
        task.showProgressDialog();
        if (task.isExecuteImmediately()) {
            new Thread(task).start();
        } else {
            queue.execute(task);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
