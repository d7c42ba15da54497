/*
 * Shows company news in a list. Each row gets the item's title and its time text, both copied
 * unchanged from the bean, and the list and row layout are handed to the shared adapter base.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.CompanyDynamicBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * 公司动态列表
 */
public class CompanyDynamicAdapter extends CommonAdapter<CompanyDynamicBean> {

    public CompanyDynamicAdapter(Context context, List<CompanyDynamicBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, CompanyDynamicBean item, int position) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_title.setText(item.getTitle());
        tv_time.setText(item.getTime());
    }
}
