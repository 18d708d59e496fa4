/*
 * Wraps TradeServerInfo, a name and url set once; AppConfig groups lists of these under String
 * keys.
 */
package gnnt.MEBS.FrameWork.VO.response;

public class TradeServerInfoResponseVO {

    public static class TradeServerInfo {
        private String name;
        private String url;

        public TradeServerInfo(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
