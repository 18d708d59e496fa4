/*
 * Reply to the about-us request: result carries a return code and message. result is null unless
 * something fills it, so check it before reading, as OneMarketMainActivity does for its own reply.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public class GetAboutUsInfoResponseVO extends RepVO {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int retCode;
        private String retMessage;

        public int getRetCode() {
            return retCode;
        }

        public String getRetMessage() {
            return retMessage;
        }
    }
}
