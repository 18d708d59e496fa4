/*
 * The search button sends a NewsRequestVO with mode 0 and the typed keyword through MainService.
 * The listener runs on the UI thread and refills the list adapter with the reply's titles.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;

/**
 * 资讯查询：按关键字列出各版块中匹配的资讯标题。
 */
public class NewsHistorySearchActivity extends BaseActivity {
    private ArrayAdapter<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_activity_news_search);
        titles = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_news)).setAdapter(titles);
        final EditText keyword = (EditText) findViewById(R.id.et_keyword);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap starts a new task. Since every reply clears the list first, the last
                // reply to arrive decides what is shown.
                MainService.addTask(new RequestTask(NewsHistorySearchActivity.this,
                        new NewsRequestVO(0, keyword.getText().toString())));
            }
        });
        setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
            public void onReceiveRepVO(RepVO repVO) {
                // Cleared before the null check, so a reply without a list leaves the screen empty
                // instead of showing the previous results.
                titles.clear();
                // The cast holds because only NewsRequestVO tasks are started from this screen.
                NewsResponseVO rep = (NewsResponseVO) repVO;
                if (rep.getNewsList() != null) {
                    for (NewsResponseVO.News news : rep.getNewsList()) {
                        titles.add(news.getTitle());
                    }
                }
            }
        });
    }
}
