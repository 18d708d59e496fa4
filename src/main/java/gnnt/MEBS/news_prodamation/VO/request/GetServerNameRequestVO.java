/*
 * Request named get_server_name whose reply is a GetServerNameResponseVO. pinsCode and sessionID
 * stay null unless their setters are called; the tests send it without setting either.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;

/**
 * 取服务器名称
 */
public class GetServerNameRequestVO extends ReqVO {
    private String pinsCode;
    private String sessionID;

    public GetServerNameRequestVO() {
        super("get_server_name");
    }

    public void setPinsCode(String pinsCode) {
        this.pinsCode = pinsCode;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public RepVO getRepVO() {
        return new GetServerNameResponseVO();
    }
}
