/*
 * Shows ShowSearchBean results as three labelled lines: the product name, the company name and the
 * booth number, each a fixed label followed by the bean value. The only constructor takes no
 * initial list.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ShowSearchBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

public class ShowSearchAdapter extends CommonAdapter<ShowSearchBean> {

    public ShowSearchAdapter(Context context, int itemLayoutId) {
        super( context,itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, ShowSearchBean item, int position) {
        TextView tvProductName = helper.getView(R.id.tv_product_name);
        TextView tvCommpanyName = helper.getView(R.id.tv_commpany_name);
        TextView tvNumber = helper.getView(R.id.tv_number);
        tvProductName.setText("产品名称："+item.getProductName());
        tvCommpanyName.setText("企业名称："+item.getCompanyName());
        tvNumber.setText("展位号："+item.getExhibiNo());
    }
}
