/*
 * Subclasses must call super.onCreate and super.onDestroy for the push and remove on ActivityStack
 * to stay paired. Task threads call postRepVOToUI, which defers the listener call to the main
 * looper.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.os.Bundle;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.UIPoster;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 所有界面的基类：登记在 ActivityStack 上，并在 UI 线程把任务的返回交给监听器。
 */
public class BaseActivity extends Activity implements UIPoster {
	protected String tag = getClass().getName();
	private OnReceiveRepVOListener onReceiveRepVOListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getActivities().push(this);
	}

	@Override
	protected void onDestroy() {
		// Removal is by identity, so the stack stays correct even when an activity below the top
		// is destroyed first.
		ActivityStack.getActivities().remove(this);
		super.onDestroy();
	}

	public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
		this.onReceiveRepVOListener = onReceiveRepVOListener;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void postRepVOToUI(final RepVO repVO) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The listener is read when the Runnable runs, not when the reply is posted, so a
				// listener set in between gets the reply. With none set, the reply is dropped.
				if (onReceiveRepVOListener != null) {
					onReceiveRepVOListener.onReceiveRepVO(repVO);
				}
			}
		});
	}
}
