package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.List;

public class NewsResponseVO extends RepVO {
    private Result result;
    private List<News> newsList;

    public Result getResult() {
        return result;
    }

    public List<News> getNewsList() {
        return newsList;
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

    public static class News {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
