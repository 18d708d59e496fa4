/*
 * Request named news, carrying a mode id and keyword fixed at construction. The pager passes a
 * page's mode id with a null keyword; the search screen passes 0 with the typed text.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;

/**
 * 取资讯：modeId 为 0 时不限版块，keyword 为空时不限关键字。
 */
public class NewsRequestVO extends ReqVO {
    private int modeId;
    private String keyword;

    public NewsRequestVO(int modeId, String keyword) {
        super("news");
        this.modeId = modeId;
        this.keyword = keyword;
    }

    @Override
    public RepVO getRepVO() {
        return new NewsResponseVO();
    }
}
