/*
 * Implementations switch to the UI thread themselves; every one shown does so with runOnUiThread.
 */
package gnnt.MEBS.FrameWork.PostUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * Receives a task's reply on any thread and hands it to the screen.
 */
public interface UIPoster {
    Activity getActivity();

    void postRepVOToUI(RepVO repVO);
}
