/*
 * Loads the saved order from NewsModeDb, falling back to all stored modes, and shows them through
 * an adapter that wraps the same List object. Confirm writes that list to the sorted table and
 * returns RESULT_OK.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.db.NewsModeDb;

import java.util.Collections;
import java.util.List;

/**
 * 资讯版块排序：点击版块将其上移一位，确定后保存顺序；返回则不保存。
 */
public class NewsOrderActivity extends BaseActivity {
    private List<NewsMode> newsModes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_activity_news_order);
        final NewsModeDb newsModeDb = NewsModeDb.getInstance(this);
        newsModes = newsModeDb.getSortedNewsModes();
        // An empty sorted table means no order has been saved; once one is saved, only the sorted
        // table is read here.
        if (newsModes.isEmpty()) {
            newsModes = newsModeDb.getAllNewsModes();
        }
        final ArrayAdapter<NewsMode> adapter = new ArrayAdapter<NewsMode>(this, android.R.layout.simple_list_item_1, newsModes);
        ListView listView = (ListView) findViewById(R.id.lv_news_mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The top item cannot move. For example, tapping position 2 of A, B, C swaps it
                // with position 1, giving A, C, B.
                if (position > 0) {
                    Collections.swap(newsModes, position, position - 1);
                    // The adapter wraps newsModes itself, so the swap is already in its data and
                    // only a redraw is needed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newsModeDb.saveSortedNewsModes(newsModes);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
