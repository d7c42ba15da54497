/*
 * Shows each mall item with its goods name, market price, integral value and a goods image loaded
 * with the shared App.app display options. It also fades the background of the integral label.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.IntegralMallBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntegralMallAdapter extends CommonAdapter<IntegralMallBean> {
    private Context context;
    public IntegralMallAdapter(Context context, List<IntegralMallBean> mDatas,
                               int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        // The context is kept in this class as well as being handed to the superclass.
        this.context = context;
    }
    @Override
    public void convert(ViewHolder mHolder, IntegralMallBean t, int position) {
        TextView tv_goods_name = mHolder.getView(R.id.tv_goods_name);
        TextView tv_market_price = mHolder.getView(R.id.tv_market_price);
        TextView tv_integral = mHolder.getView(R.id.tv_integral);
        ImageView iv_shop = mHolder.getView(R.id.iv_shop);
        tv_goods_name.setText(t.getGoods_name());
        tv_market_price.setText(t.getMarket_price());
        tv_integral.setText(t.getIntegral());
        // An alpha of 20 out of 255 leaves the background about 8% opaque. The layout must give
        // tv_integral a background, because getBackground() returns null when there is none.
        tv_integral.getBackground().setAlpha(20);
        // The goods URL is passed whole, with no splitting on commas.
        ImageLoader.getInstance().displayImage(t.getGoods_url(),iv_shop, App.app.getOptions());
    }
}
