/*
 * Binds EntityBookBean items to rows showing a cover image, a title, a ¥ price, a sales line and a
 * content text. mContext is not declared here and comes from CommonAdapter.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.EntityBookBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubstanceAdapter extends CommonAdapter<EntityBookBean> {

    public SubstanceAdapter(Context context, List<EntityBookBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, EntityBookBean item, int position) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageLoader.getInstance().displayImage(item.getImageUrl(),ivImage,App.app.getOptions());
        TextView tvTitle =  helper.getView(R.id.tv_title);
        TextView tvPrice =  helper.getView(R.id.tv_price);
        TextView tvReadNumber =  helper.getView(R.id.tv_read_number);
        tvTitle.setText(item.getTitle());
        tvPrice.setText("¥"+item.getPrice());
        // The sales line is the text of the R.string.saled resource followed directly by the read
        // number, with no separator added.
        tvReadNumber.setText(mContext.getResources().getString(R.string.saled)+item.getReadNumber());

        TextView tvContent =  helper.getView(R.id.tv_content);
        tvContent.setText(item.getContent());
    }
}
