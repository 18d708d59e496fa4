/*
 * Wraps TradeModelInfo, which fixes a trade module's id, name and icoUrl at construction;
 * TradeModelVO keeps one.
 */
package gnnt.MEBS.FrameWork.VO.response;

public class TradeModelInfoResponseVO {

    public static class TradeModelInfo {
        private String id;
        private String name;
        private String icoUrl;

        public TradeModelInfo(String id, String name, String icoUrl) {
            this.id = id;
            this.name = name;
            this.icoUrl = icoUrl;
        }
    }
}
