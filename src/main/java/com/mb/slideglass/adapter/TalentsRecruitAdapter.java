/*
 * Binds TalentsRecruitBean job postings to rows showing the job name, time, company, address,
 * education and pay. Each value is copied straight into its TextView. One constructor takes an
 * initial list and the other only the layout id.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.TalentsRecruitBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class TalentsRecruitAdapter extends CommonAdapter<TalentsRecruitBean> {
    private Context context;

    public TalentsRecruitAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public TalentsRecruitAdapter(Context context, List<TalentsRecruitBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, TalentsRecruitBean item, int position) {
        TextView tvWorkname = helper.getView(R.id.tv_workname);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvCompanyname = helper.getView(R.id.tv_companyname);
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvEducation = helper.getView(R.id.tv_education);
        TextView tvMoney = helper.getView(R.id.tv_money);
        tvWorkname.setText(item.getWorkName());
        tvTime.setText(item.getTime());
        tvCompanyname.setText(item.getCompanyName());
        tvAddress.setText(item.getAddress());
        tvEducation.setText(item.getEducation());
        // Pay is shown exactly as given, with no currency prefix or number formatting, unlike the
        // price fields in the other adapters.
        tvMoney.setText(item.getMoney());

    }
}
