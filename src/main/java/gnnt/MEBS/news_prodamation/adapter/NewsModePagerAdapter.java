/*
 * Builds one ListView page per NewsMode on demand. instantiateItem adds the page to the container,
 * starts a NewsRequestVO task for that page's mode and returns the page itself as the key, which
 * isViewFromObject compares by identity. Each reply comes through a UIPoster made for that page
 * and fills only that page's adapter.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.PostUI.UIPoster;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;

import java.util.List;

/**
 * 资讯内容页：每个版块一页，列出向资讯服务器取得的该版块资讯标题。
 */
public class NewsModePagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<NewsModeResponseVO.NewsMode> newsModes;

    public NewsModePagerAdapter(Activity activity, List<NewsModeResponseVO.NewsMode> newsModes) {
        this.activity = activity;
        this.newsModes = newsModes;
    }

    public void setNewsModes(List<NewsModeResponseVO.NewsMode> newsModes) {
        // Replaces the list reference. Because getItemPosition returns POSITION_NONE, every
        // current page is discarded and rebuilt, and each rebuilt page starts a fresh request.
        this.newsModes = newsModes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsModes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView page = new ListView(activity);
        final ArrayAdapter<String> titles = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        page.setAdapter(titles);
        container.addView(page);
        // Each page gets its own poster, so replies for different modes never mix even though they
        // share the activity.
        RequestTask task = new RequestTask(new UIPoster() {
            public Activity getActivity() {
                return activity;
            }

            public void postRepVOToUI(final RepVO repVO) {
                // postRepVOToUI is called on the task thread, so the titles are added on the UI
                // thread through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        List<NewsResponseVO.News> newsList = ((NewsResponseVO) repVO).getNewsList();
                        if (newsList != null) {
                            for (NewsResponseVO.News news : newsList) {
                                titles.add(news.getTitle());
                            }
                        }
                    }
                });
            }
        }, new NewsRequestVO(newsModes.get(position).getId(), null));
        // Type 2 shows no progress dialog, as RequestTaskTest checks, so opening a page raises no
        // dialog.
        task.setDialogType(2);
        MainService.addTask(task);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt after setNewsModes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
