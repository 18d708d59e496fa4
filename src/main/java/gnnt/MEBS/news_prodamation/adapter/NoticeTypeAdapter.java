/*
 * Backs a grid of notice types that can each be switched on or off, where the checked flag on each
 * NoticeTypeItem chooses the cell's background and text colour. The list comes from the caller and
 * can be swapped through setItems. toggleItem flips one flag and redraws, and getCheckedItems
 * gathers the checked items in list order.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;

import java.util.ArrayList;
import java.util.List;

public class NoticeTypeAdapter extends BaseAdapter {
    private ArrayList<NoticeTypeItem> items = new ArrayList<NoticeTypeItem>();
    private Context mContext;
    private List<NoticeTypeItem> checkedItems;

    public NoticeTypeAdapter(Context context, ArrayList<NoticeTypeItem> mTypeList) {
        mContext = context;
        items = mTypeList;
        checkedItems = new ArrayList<NoticeTypeItem>();
    }

    public void setItems(ArrayList<NoticeTypeItem> mTypeList) {
        items = mTypeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before any types are loaded.
        return (items != null) ? items.size() : 0;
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
        // Uses the same cell layout as the market grid but fills the tvName text view; a fresh
        // view is inflated on every call.
        View view = LayoutInflater.from(mContext).inflate(R.layout.np_prodamation_gridview_item, null);
        final NoticeTypeItem info = items.get(position);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(info.getInfo().getName());
        tvName.setVisibility(View.VISIBLE);
        // Checked cells get the checked background and black text, and all other cells get the
        // unchecked background and a separate unchecked text colour.
        if (info.checked) {
            tvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
            tvName.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            tvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.unchecked));
            tvName.setTextColor(mContext.getResources().getColor(R.color.tuisong_type_unchecked));
        }
        return view;
    }

    /**
     * Returns the same list object on every call, cleared and refilled, so callers must copy it if
     * they need to keep an earlier result.
     */
    public List<NoticeTypeItem> getCheckedItems() {
        checkedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked)
                checkedItems.add(items.get(i));
        }
        return checkedItems;
    }

    /**
     * The flag lives on the item, not on the adapter; notifyDataSetChanged makes getView repaint
     * the cell with the new colours.
     */
    public void toggleItem(int position) {
        NoticeTypeItem item = items.get(position);
        item.setChecked(!item.isChecked());
        notifyDataSetChanged();
    }

    public static class NoticeTypeItem {
        private NoticeTypeResponseVO.NoticeTypeInfo info;
        /**
         * Defaults to false, so new items start unchecked.
         */
        private boolean checked;

        public NoticeTypeResponseVO.NoticeTypeInfo getInfo() {
            return info;
        }

        public void setInfo(NoticeTypeResponseVO.NoticeTypeInfo info) {
            this.info = info;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
