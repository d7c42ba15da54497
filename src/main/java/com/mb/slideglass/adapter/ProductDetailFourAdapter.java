/*
 * Binds product rows like ProductDetailAdapter but without the "new" badge: name, browse count,
 * collection count and an image loaded with App.app's options. getCount caps the list at four
 * rows, however many products it holds.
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

import java.util.List;

public class ProductDetailFourAdapter extends CommonAdapter<ProductDetailBean> {

    public ProductDetailFourAdapter(Context context, List<ProductDetailBean> mDatas,
                               int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder mHolder, ProductDetailBean t, int position) {

        //产品名称
        TextView tv_name = mHolder.getView(R.id.tv_name);
        //浏览
        TextView tv_browser = mHolder.getView(R.id.tv_browser);
        //收藏
        TextView tv_collection = mHolder.getView(R.id.tv_collection);
        //产品
        ImageView iv_product = mHolder.getView(R.id.iv_product);
        tv_name.setText(t.getProduct_name());
        tv_browser.setText(t.getBrowser());
        tv_collection.setText(t.getCollection());
        ImageLoader.getInstance().displayImage(t.getProduct_url(),iv_product, App.app.getOptions());
    }

    @Override
    public int getCount() {
        // Ten products show 4 rows, three show 3 and an empty list shows 0. convert therefore only
        // sees positions 0 to 3. mDatas must not be null, since size() is called on it.
        return Math.min(4, mDatas.size());
    }
}
