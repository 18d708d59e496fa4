/*
 * A RequestTask that adds no behaviour; its constructor only narrows the accepted request to
 * GetServerNameRequestVO.
 */
package gnnt.MEBS.news_prodamation.task;

import gnnt.MEBS.FrameWork.PostUI.UIPoster;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;

/**
 * 取服务器名称的任务
 */
public class ServerNameTask extends RequestTask {

    public ServerNameTask(UIPoster postRepVOToUI, GetServerNameRequestVO reqVO) {
        super(postRepVOToUI, reqVO);
    }
}
