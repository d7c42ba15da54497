/*
 * Shows plain keyword strings for companies or products, one per cell, and sets each string as the
 * cell's text without change.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * 企业、产品的关键词标签
 */
public class EnterPriseGVAdapter extends CommonAdapter<String> {

    public EnterPriseGVAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, String item, int position) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item);
    }
}
