/*
 * Binds each exhibition news row with the firm name, the item's English text as the title line,
 * and the time text.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.NewDynamicBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * 会展动态列表
 */
public class NewDynamicAdapter extends CommonAdapter<NewDynamicBean> {

    public NewDynamicAdapter(Context context, List<NewDynamicBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, NewDynamicBean item, int position) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_name.setText(item.getFirm_name());
        tv_title.setText(item.getEnglish());
        // All three values go to setText as they are, with no empty check or formatting.
        tv_time.setText(item.getTime());
    }
}
