/*
 * Lists notice-type names for a popup, one text row for each NoticeTypeInfo, using an inflater
 * taken from the host activity. Rows are recycled: a given convertView is reused and only its text
 * is replaced.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

import java.util.List;

/**
 * 功能：公告类型弹出窗口列表适配器
 */
public class NoticeTypePopupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NoticeTypeResponseVO.NoticeTypeInfo> items;

    public NoticeTypePopupAdapter(Activity activity, List<NoticeTypeResponseVO.NoticeTypeInfo> items) {
        inflater = activity.getLayoutInflater();
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null, because unlike the grid adapters there is no empty fallback
        // here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is offered; the name is set in every case so
        // that reused rows show the right type.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.np_prodamation_type_popupwindow_item, null);
        }
        final TextView txtName = (TextView) convertView.findViewById(R.id.txtType);
        txtName.setText(items.get(position).getName());

        return convertView;
    }

}
