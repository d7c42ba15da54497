/*
 * Binds each conference guest row with the guest's photo, name and position. The photo is loaded
 * through the shared image loader with the app's default display options. The two texts are set
 * straight from the bean.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.SpeakersBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 会议嘉宾Adapter：照片、姓名、职务
 */
public class SpeakersAdapter extends CommonAdapter<SpeakersBean> {

    public SpeakersAdapter(Context context, List<SpeakersBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, SpeakersBean item, int position) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_titles = helper.getView(R.id.tv_titles);
        // The photo address is passed as it is; any behaviour for an empty or null address comes
        // from the image loader and its options.
        ImageLoader.getInstance().displayImage(item.getGuestImg(), iv_photo, App.app.getOptions());
        tv_name.setText(item.getName());
        tv_titles.setText(item.getPosition());
    }
}
