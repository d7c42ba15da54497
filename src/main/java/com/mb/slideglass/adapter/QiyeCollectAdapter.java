/*
 * Shows a swipeable list of SortModel entries, each with a name and an icon, and reports delete
 * taps from the swipe menu back to the owner. BaseSwipeAdapter calls generateView to inflate a row
 * and wire its menu click, then fillValues to bind that row's data. fillValues stores the row
 * position as the menu's tag, and the click handler reads it back and passes it to
 * OnDeleteClickListener.getId. The listener must be set with setOnDeleteClickListener before any
 * menu is tapped. Rows use the item_car_goods layout with its price and count views hidden.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.mb.slideglass.R;
import com.mb.slideglass.util.SortModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QiyeCollectAdapter extends BaseSwipeAdapter {
    /**
     * Receives the list position of the row whose delete menu was tapped.
     */
    private OnDeleteClickListener onDeleteClickListener;
    private Context mContext;
    /**
     * Backing list kept by reference; getCount and getItem read it directly on every call.
     */
    private List<SortModel> list;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public QiyeCollectAdapter(Context context, List<SortModel> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell entries apart.
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same swipe container id is returned for every position and is looked up inside each
        // inflated row.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_goods, parent, false);
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));

        View viewDelete = view.findViewById(R.id.ll_menu);
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer position written in fillValues and is read at click time,
                // so a reused row reports the position it was most recently bound to.
                onDeleteClickListener.getId((Integer) v.getTag());
            }
        });
        return view;
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_goods_name);
        TextView tvFraPrice = (TextView) convertView.findViewById(R.id.tv_fra_price);
        EditText etCount = (EditText) convertView.findViewById(R.id.et_count);
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        // Hides the price, currency and count views of the shared layout, so only the title and
        // the icon remain visible.
        convertView.findViewById(R.id.tv_rmb).setVisibility(View.GONE);
        LinearLayout ll_count = (LinearLayout) convertView.findViewById(R.id.ll_count);
        ll_count.setVisibility(View.GONE);
        tvFraPrice.setVisibility(View.GONE);
        // Stores the position on the menu view so the listener attached in generateView can tell
        // which row was tapped.
        convertView.findViewById(R.id.ll_menu).setTag(position);

        SortModel sort = list.get(position);
        tvTitle.setPadding(0, 50, 0, 0);
        tvTitle.setText(sort.getName());
        // The icon loads without the App display options that the other adapters pass.
        ImageLoader.getInstance().displayImage(sort.getIconUrl(), ivImage);
    }

    /**
     * getId receives a list position, not an item identifier.
     */
    public interface OnDeleteClickListener {
        public void getId(int position);
    }
}
