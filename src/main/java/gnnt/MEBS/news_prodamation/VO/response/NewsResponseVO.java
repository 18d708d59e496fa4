/*
 * Reply to news: newsList holds items of which only the title is read. It reuses
 * NewsModeResponseVO.Result for the return code and message.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.List;

public class NewsResponseVO extends RepVO {
    private NewsModeResponseVO.Result result;
    private List<News> newsList;

    public NewsModeResponseVO.Result getResult() {
        return result;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public static class News {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
