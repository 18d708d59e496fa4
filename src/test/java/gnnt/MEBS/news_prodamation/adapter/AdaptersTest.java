/*
 * Checks three list adapters through rows inflated by getView with no parent, using a bare
 * Activity as context. MarketAdapter greys unchecked logos with a colour filter and falls back to
 * a default drawable when there is no logo. NoticeTypeAdapter colours the text and sets the
 * background by checked state. NoticeTypePopupAdapter rebinds a recycled row. In every test,
 * toggleItem is the only thing that sets the checked state.
 */
package gnnt.MEBS.news_prodamation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A plain Activity is enough for inflation and resources. JUnit makes a new test instance per
     * test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Wraps one NoticeTypeInfo built from the name that the row shows.
     */
    private static NoticeTypeAdapter.NoticeTypeItem noticeType(String name) {
        NoticeTypeAdapter.NoticeTypeItem item = new NoticeTypeAdapter.NoticeTypeItem();
        item.setInfo(new NoticeTypeResponseVO.NoticeTypeInfo(name));
        return item;
    }

    @Test
    public void marketAdapterShowsCheckedLogosInColourAndOthersGrey() {
        // One item has a red ColorDrawable logo and one has none, so both the logo branch and the
        // fallback branch are reached.
        MarketAdapter.MarketItem withLogo = new MarketAdapter.MarketItem();
        withLogo.setMarketInfo(new MarketResponseVO.MarketInfo("甲市场"));
        withLogo.setLogo(new ColorDrawable(Color.RED));
        MarketAdapter.MarketItem withoutLogo = new MarketAdapter.MarketItem();
        withoutLogo.setMarketInfo(new MarketResponseVO.MarketInfo("乙市场"));
        MarketAdapter adapter = new MarketAdapter(activity, new ArrayList<>(Arrays.asList(withLogo, withoutLogo)));

        // Before any toggle even the set logo carries a colour filter, so unchecked means greyed.
        assertNotNull(((ImageView) adapter.getView(0, null, null).findViewById(R.id.ivLogo)).getDrawable().getColorFilter());
        // Toggling index 0 checks it, and a fresh row for it then has no filter, so the logo shows
        // in colour.
        adapter.toggleItem(0);
        assertEquals(Collections.singletonList(withLogo), adapter.getCheckedItems());
        View checked = adapter.getView(0, null, null);
        assertEquals("甲市场", text(checked, R.id.tvName1));
        assertNull(((ImageView) checked.findViewById(R.id.ivLogo)).getDrawable().getColorFilter());

        // With no logo the row falls back to market_defalut, which stays filtered because item 1
        // is unchecked.
        Drawable fallback = ((ImageView) adapter.getView(1, null, null).findViewById(R.id.ivLogo)).getDrawable();
        assertEquals(R.drawable.market_defalut, shadowOf(fallback).getCreatedFromResId());
        assertNotNull(fallback.getColorFilter());
    }

    @Test
    public void noticeTypeAdapterStylesCheckedAndUncheckedTypes() {
        NoticeTypeAdapter.NoticeTypeItem notice = noticeType("公告");
        NoticeTypeAdapter.NoticeTypeItem news = noticeType("通知");
        NoticeTypeAdapter adapter = new NoticeTypeAdapter(activity, new ArrayList<>(Arrays.asList(notice, news)));
        // Only index 1 is checked, so the two rows show both styles: row 0 gets the unchecked
        // colour and drawable, and row 1 gets black text and the checked drawable.
        adapter.toggleItem(1);
        assertEquals(Collections.singletonList(news), adapter.getCheckedItems());

        TextView unchecked = (TextView) adapter.getView(0, null, null).findViewById(R.id.tvName);
        assertEquals("公告", unchecked.getText().toString());
        assertEquals(activity.getColor(R.color.tuisong_type_unchecked), unchecked.getCurrentTextColor());
        assertEquals(R.drawable.unchecked, shadowOf(unchecked.getBackground()).getCreatedFromResId());
        TextView checked = (TextView) adapter.getView(1, null, null).findViewById(R.id.tvName);
        assertEquals(activity.getColor(R.color.black), checked.getCurrentTextColor());
        assertEquals(R.drawable.checked, shadowOf(checked.getBackground()).getCreatedFromResId());
    }

    @Test
    public void noticeTypePopupAdapterReusesItsRows() {
        NoticeTypePopupAdapter adapter = new NoticeTypePopupAdapter(activity, Arrays.asList(
                new NoticeTypeResponseVO.NoticeTypeInfo("公告"), new NoticeTypeResponseVO.NoticeTypeInfo("通知")));
        View row = adapter.getView(0, null, null);
        assertEquals("公告", text(row, R.id.txtType));
        // Passing the first row as convertView must return that same view, now showing the second
        // item's text.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("通知", text(row, R.id.txtType));
    }
}
