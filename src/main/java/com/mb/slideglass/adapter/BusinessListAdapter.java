/*
 * Binds a company search result row with a picture, the company name and the company's employment
 * text. Unlike most of the sibling list adapters, its constructor takes no item list, only the
 * context and the row layout.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.BusinessListBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 企业搜索结果Adapter
 */
public class BusinessListAdapter extends CommonAdapter<BusinessListBean> {

    public BusinessListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder mHolder, BusinessListBean t, int position) {
        ImageView iv_image = mHolder.getView(R.id.iv_image);
        TextView tv_name = mHolder.getView(R.id.tv_name);
        TextView tv_content = mHolder.getView(R.id.tv_content);
        String logo = t.getLogo();
        // A null or empty logo falls back to the item's ImageURL, so a company without a logo
        // still gets an image address. App.app supplies the shared display options.
        ImageLoader.getInstance().displayImage(logo == null || logo.length() == 0 ? t.getImageURL() : logo,
                iv_image, App.app.getOptions());
        tv_name.setText(t.getCompanyName());
        tv_content.setText(t.getEmployStr());
    }
}
