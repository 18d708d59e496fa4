/*
 * Request named news_mode with no parameters. getRepVO supplies a fresh NewsModeResponseVO each
 * time, which OneMarketMainActivity's cast relies on.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;

/**
 * 取资讯版块
 */
public class NewsModeRequestVO extends ReqVO {

    public NewsModeRequestVO() {
        super("news_mode");
    }

    @Override
    public RepVO getRepVO() {
        return new NewsModeResponseVO();
    }
}
