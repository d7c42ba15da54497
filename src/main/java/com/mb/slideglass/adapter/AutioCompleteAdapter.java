/*
 * Fills each address suggestion row with the place key as its name and, as the address line, the
 * city followed directly by the district.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.SelectNavigationBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * 地址搜索建议Adapter：地点名称，城市+区县
 */
public class AutioCompleteAdapter extends CommonAdapter<SelectNavigationBean> {

    public AutioCompleteAdapter(Context context, List<SelectNavigationBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, SelectNavigationBean item, int position) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_address = helper.getView(R.id.tv_address);
        tv_name.setText(item.getKey());
        // Each null part becomes an empty string, so the word "null" never appears; for example, a
        // null city with district "B" shows just "B".
        tv_address.setText((item.getCity() == null ? "" : item.getCity())
                + (item.getDistrict() == null ? "" : item.getDistrict()));
    }
}
