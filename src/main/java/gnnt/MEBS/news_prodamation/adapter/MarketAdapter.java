/*
 * Backs a grid of selectable markets in which each cell shows a market's name and logo, and a
 * checked flag on each MarketItem decides whether the logo is drawn in full colour or in
 * grayscale. The caller owns the item list, which setItems can replace. toggleItem flips one
 * item's flag and redraws, and getCheckedItems scans the list to collect the checked items. The
 * adapter keeps no selection state of its own, so the flags on the items are the only record of
 * what is selected.
 */
package gnnt.MEBS.news_prodamation.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork30.R;

import java.util.ArrayList;
import java.util.List;

public class MarketAdapter extends BaseAdapter {
    private ArrayList<MarketItem> items;
    private List<MarketItem> checkedItems;
    boolean enabled = true;
    private Context mContext;
    /**
     * Shared by every unchecked logo; it is built once in the constructor from a zero-saturation
     * matrix.
     */
    private ColorMatrixColorFilter grayFilter;

    public MarketAdapter(Context context, ArrayList<MarketItem> mList) {
        items = mList;
        mContext = context;
        checkedItems = new ArrayList<>();
        // 创建一个颜色灰度矩阵，用于将未选中的图标显示为灰色
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 strips all colour and keeps only brightness, so filtered logos turn gray.
        cm.setSaturation(0);

        grayFilter = new ColorMatrixColorFilter(cm);
    }

    public void setItems(ArrayList<MarketItem> mList) {
        items = mList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be shown before setItems supplies data.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The flag is stored on the item object itself, so it stays with that item even if the list is
     * replaced later; notifyDataSetChanged repaints its cell.
     */
    public void toggleItem(int position) {
        MarketItem item = items.get(position);
        item.setChecked(!item.isChecked());
        notifyDataSetChanged();
    }

    /**
     * Reuses one list: each call clears it and refills it in list order, so a result kept from an
     * earlier call changes as well. The list is empty when nothing is checked.
     */
    public List<MarketItem> getCheckedItems() {
        checkedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            MarketItem item = items.get(i);
            if (item.checked)
                checkedItems.add(item);
        }
        return checkedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call instead of reusing convertView, so each view is
        // built from scratch.
        View view = LayoutInflater.from(mContext).inflate(R.layout.np_prodamation_gridview_item, null);
        final MarketItem marketInfoItem = items.get(position);
        TextView tvName = (TextView) view.findViewById(R.id.tvName1);
        tvName.setVisibility(View.VISIBLE);
        tvName.setText(marketInfoItem.getMarketInfo().getName());
        ImageView imgLogo = (ImageView) view.findViewById(R.id.ivLogo);
        imgLogo.setVisibility(View.VISIBLE);
        Drawable drawable = marketInfoItem.getLogo();
        // Items without a logo fall back to the default market image.
        if (drawable == null) {
            drawable = mContext.getResources().getDrawable(R.drawable.market_defalut);
        }
        if (drawable != null) {
            if (marketInfoItem.checked) {
                drawable.clearColorFilter();
            } else {
                // mutate gives this drawable its own state, so the gray filter does not spread to
                // other drawables loaded from the same resource.
                drawable.mutate();
                drawable.setColorFilter(grayFilter);
            }
        }
        imgLogo.setImageDrawable(drawable);
        return view;
    }

    public static class MarketItem {
        private MarketResponseVO.MarketInfo marketInfo;
        private Drawable logo;
        private boolean checked = false;

        public MarketResponseVO.MarketInfo getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(MarketResponseVO.MarketInfo marketInfo) {
            this.marketInfo = marketInfo;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public String toString() {
            return marketInfo.getName();
        }

        public void setLogo(Drawable logo) {
            this.logo = logo;
        }

        public Drawable getLogo() {
            return logo;
        }
    }
}
