/*
 * Binds one booth record to each list row: the company name, the English name and the booth number
 * always, and a price line only when the record has a price. The same binding serves lists whose
 * items carry a price and lists whose items do not.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ApplyShowBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * 展位Adapter：已入驻的展商（企业名、英文名、展位号），或我的展位订单（企业名、展会名、展位号、价格）
 */
public class ApplyShowAdapter extends CommonAdapter<ApplyShowBean> {

    public ApplyShowAdapter(Context context, List<ApplyShowBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, ApplyShowBean item, int position) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_titles = helper.getView(R.id.tv_titles);
        TextView tv_number = helper.getView(R.id.tv_number);
        TextView tv_count = helper.getView(R.id.tv_count);
        tv_name.setText(item.getEnterprise_name());
        tv_titles.setText(item.getEnglish_name());
        tv_number.setText("展位号：" + item.getBooth_number());
        // An empty or null price sets the text to empty rather than leaving it untouched, so a row
        // view that showed another item cannot keep that item's price.
        if (TextUtils.isEmpty(item.getPrice())) {
            tv_count.setText("");
        } else {
            tv_count.setText("价格：￥" + item.getPrice());
        }
    }
}
