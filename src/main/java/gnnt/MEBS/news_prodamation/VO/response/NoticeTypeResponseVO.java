/*
 * Wraps NoticeTypeInfo, a notice type's name set once at construction.
 */
package gnnt.MEBS.news_prodamation.VO.response;

public class NoticeTypeResponseVO {

    public static class NoticeTypeInfo {
        private String name;

        public NoticeTypeInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
