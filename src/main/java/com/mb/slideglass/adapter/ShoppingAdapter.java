/*
 * Binds ShoppingBean items to rows showing the shop name, a ¥-prefixed price, a count, an
 * evaluation text and an image. One constructor takes an initial list and the other only the
 * layout id, and both keep the context.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ShoppingBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingAdapter extends CommonAdapter<ShoppingBean> {
    private Context context;

    public ShoppingAdapter(Context context, List<ShoppingBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    public ShoppingAdapter(Context context, int itemLayoutId) {
        super( context,itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, ShoppingBean item, int position) {

        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvShopCount = helper.getView(R.id.tv_shopcount);
        TextView tvEvaluate = helper.getView(R.id.tv_evaluate);
        ImageView ivShop = helper.getView(R.id.iv_shop);

        tvName.setText(item.getShop_name());
        tvPrice.setText("¥" + item.getShop_price());
        tvShopCount.setText(item.getShop_count());
        tvEvaluate.setText(item.getShop_evaluate());
        // The image loads asynchronously with the App.app display options; the text fields are set
        // before it arrives.
        ImageLoader.getInstance().displayImage(item.getShop_url(), ivShop,App.app.getOptions());
    }
}
