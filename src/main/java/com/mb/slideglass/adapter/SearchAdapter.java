/*
 * Binds SearchBean results to rows showing a photo, a name, a time and an address. One constructor
 * takes an initial list and the other only the layout id, and both keep the context. CommonAdapter
 * supplies the ViewHolder and calls convert for each row.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.SearchBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends CommonAdapter<SearchBean> {
    private Context context;

    public SearchAdapter(Context context, List<SearchBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    public SearchAdapter(Context context,  int itemLayoutId) {
        super( context,itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, SearchBean item, int position) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvAddress = helper.getView(R.id.tv_address);
        ImageView ivNext = helper.getView(R.id.iv_next);

        // The photo loads asynchronously with the App.app display options, so binding finishes
        // before the picture arrives; the three text fields are set straight from the bean.
        ImageLoader.getInstance().displayImage(item.getImageUrl(),ivPhoto,App.app.getOptions());
        tvName.setText(item.getName());
        tvTime.setText(item.getTime());
        tvAddress.setText(item.getAddress());

    }
}
