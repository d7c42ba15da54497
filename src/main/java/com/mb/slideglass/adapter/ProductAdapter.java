/*
 * Binds product rows with the product name and an image loaded with App.app's display options. Its
 * only constructor takes a context and a layout, so no list is passed when it is built.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductAdapter extends CommonAdapter<ProductDetailBean> {
    /**
     * Public, so callers can read or replace it directly.
     */
    public Context context;
    public ProductAdapter(Context context,
                            int itemLayoutId) {
        super(context,itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder mHolder, ProductDetailBean t, final int position) {
        TextView tv_goods_name = mHolder.getView(R.id.tv_goods_name);
        ImageView iv_image = mHolder.getView(R.id.iv_image);
        tv_goods_name.setText(t.getProduct_name());
        // The product URL is passed whole; no comma splitting is done.
        ImageLoader.getInstance().displayImage(t.getProduct_url(),iv_image, App.app.getOptions());
    }

}
