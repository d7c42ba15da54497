/*
 * Binds each bookable booth row with its booth number, its price after a yuan-sign prefix, and a
 * fixed "申请" label on the apply view.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ApplyShowBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * 可申请的展位Adapter：展位号、价格
 */
public class CanApplyAdapter extends CommonAdapter<ApplyShowBean> {

    public CanApplyAdapter(Context context, List<ApplyShowBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, ApplyShowBean item, int position) {
        TextView tv_number = helper.getView(R.id.tv_number);
        TextView tv_count = helper.getView(R.id.tv_count);
        TextView tv_apply = helper.getView(R.id.tv_apply_show);
        tv_number.setText("展位号：" + item.getBooth_number());
        // The price is always shown with its prefix; unlike the exhibitor list, this row has no
        // branch that hides an empty price.
        tv_count.setText("价格：￥" + item.getPrice());
        tv_apply.setText("申请");
    }
}
