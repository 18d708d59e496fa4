/*
 * Reply to news_mode: result holds the return code and message, and newsModeList holds the modes;
 * both are null until filled. NewsMode is also the row type of NewsModeDb and the item type of
 * NewsOrderActivity's list.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.List;

public class NewsModeResponseVO extends RepVO {
    private Result result;
    private List<NewsMode> newsModeList;

    public Result getResult() {
        return result;
    }

    public List<NewsMode> getNewsModeList() {
        return newsModeList;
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

    /**
     * 资讯版块
     */
    public static class NewsMode {
        private int id;
        private String name;

        private NewsMode() {
        }

        public NewsMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows each item through toString, so lists of NewsMode display the
            // mode's name.
            return name;
        }
    }
}
