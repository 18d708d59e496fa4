/*
 * Lets news fragments act as the UIPoster for RequestTask. The task thread calls postRepVOToUI,
 * and the listener, if one is set by then, runs on the host activity's UI thread.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.app.Activity;
import android.app.Fragment;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.UIPoster;
import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 资讯 Fragment 基类：在 UI 线程把任务的返回交给监听器。
 */
public class NewsBaseFragment extends Fragment implements UIPoster {
    private OnReceiveRepVOListener onReceiveRepVOListener;

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        this.onReceiveRepVOListener = onReceiveRepVOListener;
    }

    /**
     * 日志标签
     */
    protected String getLogTag() {
        return getClass().getName();
    }

    /**
     * 所在的 activity
     */
    protected Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        // The listener is read inside the Runnable, so the one set when it runs is used; with none
        // set, the reply is dropped.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (onReceiveRepVOListener != null) {
                    onReceiveRepVOListener.onReceiveRepVO(repVO);
                }
            }
        });
    }
}
