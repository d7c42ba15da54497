/*
 * Lists integral changes. Each row shows a count signed by its change flag, the reason text and
 * the time.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.MyIntegralBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class MyIntegralAdapter extends CommonAdapter<MyIntegralBean> {
    private Context context;
    public MyIntegralAdapter(Context context, List<MyIntegralBean> mDatas,
                             int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        // The context is stored in this class in addition to the superclass.
        this.context = context;
    }

    @Override
    public void convert(ViewHolder mHolder, MyIntegralBean t, int position) {
        //积分变动数
        TextView tv_count = mHolder.getView(R.id.tv_count);
        //变动缘由
        TextView tv_content = mHolder.getView(R.id.tv_content);
        //时间
        TextView tv_time = mHolder.getView(R.id.tv_time);
        // A flag of "0" gives a plus sign and any other flag, including an empty one, gives a
        // minus, so a count of 15 shows "+15" or "-15". A null flag throws here.
        if(t.getChangeFlag().equals("0")){
            tv_count.setText("+"+ t.getIntegralCount());
        }else{
            tv_count.setText("-"+ t.getIntegralCount());
        }
        tv_content.setText(t.getContent());
        tv_time.setText(t.getTime());

    }
}
