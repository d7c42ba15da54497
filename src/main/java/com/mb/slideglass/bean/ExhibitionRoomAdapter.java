/*
 * Binds ExhibitionVideoBean items to list rows through CommonAdapter: convert looks up the row's
 * name, price, click-count, collection-count and image views by id and fills them from the bean
 * for that position.
 */
package com.mb.slideglass.bean;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 展馆展厅适配器
 */

public class ExhibitionRoomAdapter extends CommonAdapter<ExhibitionVideoBean> {

    public ExhibitionRoomAdapter(Context context, List<ExhibitionVideoBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ExhibitionVideoBean t, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_clickcount = holder.getView(R.id.tv_clickcount);
        TextView tv_shoucang = holder.getView(R.id.tv_shoucang);
        ImageView iv_shop = holder.getView(R.id.iv_shop);

        tv_name.setText(t.getPudName());
        // For a bean built by ExhibitionVideoBean.getList, PudPrice is already a two-decimal
        // string, so a price of 12.5 shows as "¥12.50".
        tv_price.setText("¥"+t.getPudPrice());
        tv_clickcount.setText(t.getClicks());
        tv_shoucang.setText(t.getCollectionCount());
        ImageLoader.getInstance().displayImage(t.getImageUrl(), iv_shop,App.app.getOptions());
    }
}
