/*
 * Callback that BaseActivity and NewsBaseFragment invoke on the UI thread with each task reply.
 */
package gnnt.MEBS.FrameWork.PostUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * Gets replies on the UI thread.
 */
public interface OnReceiveRepVOListener {
    void onReceiveRepVO(RepVO repVO);
}
