/*
 * Reply to get_server_name: result carries retCode, retMessage and serverName. The tests expect a
 * negative retCode with the failure text in retMessage when the server cannot be reached.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public class GetServerNameResponseVO extends RepVO {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int retCode;
        private String retMessage;
        private String serverName;

        public int getRetCode() {
            return retCode;
        }

        public String getRetMessage() {
            return retMessage;
        }

        public String getServerName() {
            return serverName;
        }
    }
}
