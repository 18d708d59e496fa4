/*
 * Exercises the news part of the main screen against the server. It covers the tab radio group and
 * ViewPager built from the fetched news modes, the title that toasts the server name, keyword
 * search, and the order screen that rearranges modes. Every test starts from a main screen built
 * after loadConfig and waits until the news tabs exist, since they appear only after the modes
 * arrive. The order test also checks the order stored in NewsModeDb.
 */
package gnnt.MEBS.news_prodamation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.ServerTestBase;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;
import gnnt.MEBS.news_prodamation.activity.NewsOrderActivity;
import gnnt.MEBS.news_prodamation.db.NewsModeDb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsFragmentTest extends ServerTestBase {
    /**
     * Rebuilt before each test by openMainScreen; every helper reads views through it.
     */
    private OneMarketMainActivity main;

    /** Opens the main screen, which fetches the news modes, and waits for the news tabs. */
    @Before
    public void openMainScreen() throws Exception {
        loadConfig();
        main = Robolectric.buildActivity(OneMarketMainActivity.class).setup().get();
        // The radio group may be absent at first, so it is checked for null before its children
        // are counted.
        waitFor(() -> main.findViewById(R.id.radiogroup_news_nav) != null && tabs().getChildCount() > 0);
    }

    private RadioGroup tabs() {
        return (RadioGroup) main.findViewById(R.id.radiogroup_news_nav);
    }

    private List<String> tabNames() {
        List<String> names = new ArrayList<>();
        // Calls tabs() on each pass, so it reads whatever group the main screen holds now,
        // including one rebuilt after reordering.
        for (int i = 0; i < tabs().getChildCount(); i++) {
            names.add(((TextView) tabs().getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Uses each item's toString, so these lists equal the expected titles only if the
            // adapter items render as their titles.
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /** The titles of each page that the pager holds. */
    private List<List<String>> pages() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_news_page);
        List<List<String>> pages = new ArrayList<>();
        // Reads only the pages the pager has created as child views, not every mode. Child order
        // need not follow page position, so callers test with contains.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(items(((ListView) pager.getChildAt(i)).getAdapter()));
        }
        return pages;
    }

    @Test
    public void showsOneTabAndOnePagePerModeAndKeepsThemInStep() throws Exception {
        assertEquals(Arrays.asList("要闻", "公告", "行情分析"), tabNames());
        // Page lists fill in after the tabs appear, so the wait is for a page holding these
        // titles. The analysis page is awaited only after the pager has moved to page 2.
        waitFor(() -> pages().contains(Arrays.asList("市场开盘时间调整", "新品种上市")));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_news_page);
        // Clicking tab 1 moves the pager to page 1. Moving the pager to page 2 checks the radio
        // button with id 2, so tab ids equal their positions.
        tabs().getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, tabs().getCheckedRadioButtonId());
        waitFor(() -> pages().contains(Arrays.asList("今日行情分析", "本周行情回顾")));
        main.findViewById(R.id.imgBtn_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void titleToastsTheServerNameWithoutADialog() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.tv_news_title).performClick();
        // The name comes from the server, so the toast is awaited. The latest dialog being
        // unchanged shows that no dialog opened on the way.
        waitFor(() -> "示例资讯服务器".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchListsTheTitlesHoldingTheKeyword() throws Exception {
        main.findViewById(R.id.imgBtn_search).performClick();
        // The search screen is built from the intent that the search button records.
        NewsHistorySearchActivity search = start(shadowOf(main).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("行情");
        search.findViewById(R.id.btn_search).performClick();
        ListView list = (ListView) search.findViewById(R.id.lv_news);
        // Results arrive only after the request completes, so the wait is until the list has rows.
        // Only titles containing 行情 are expected.
        waitFor(() -> list.getCount() > 0);
        assertEquals(Arrays.asList("今日行情分析", "本周行情回顾"), items(list.getAdapter()));
    }

    @Test
    public void confirmedOrderRebuildsTheTabsAndLeavingChangesNothing() throws Exception {
        main.findViewById(R.id.imgBtn_news_order).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        NewsOrderActivity order = start(request.intent);
        ListView list = (ListView) order.findViewById(R.id.lv_news_mode);
        // Starting from 要闻, 公告, 行情分析, a click at position 2 followed by confirm must yield 要闻,
        // 行情分析, 公告.
        list.performItemClick(null, 2, 2);
        order.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        // Robolectric does not deliver the result by itself; receiveResult hands RESULT_OK to
        // main, which must then rebuild the tabs in the new order.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("要闻", "行情分析", "公告"), tabNames());

        // Reopened with the same intent, the order screen lists the saved order. A click followed
        // by back must return RESULT_CANCELED and leave the order stored in NewsModeDb unchanged.
        NewsOrderActivity left = start(request.intent);
        assertEquals(Arrays.asList("要闻", "行情分析", "公告"), items(((ListView) left.findViewById(R.id.lv_news_mode)).getAdapter()));
        ((ListView) left.findViewById(R.id.lv_news_mode)).performItemClick(null, 1, 1);
        left.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        assertEquals("[要闻, 行情分析, 公告]", NewsModeDb.getInstance(main).getSortedNewsModes().toString());
    }
}
