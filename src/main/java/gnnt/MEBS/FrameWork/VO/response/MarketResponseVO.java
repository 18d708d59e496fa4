/*
 * Wraps MarketInfo, which holds one market's name, set once at construction.
 */
package gnnt.MEBS.FrameWork.VO.response;

public class MarketResponseVO {

    public static class MarketInfo {
        private String name;

        public MarketInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
