/*
 * Fills each meeting schedule row with five plain text fields from its bean: theme, organizer,
 * time, address and expound text. No images, listeners or position checks are involved, so each
 * row depends only on its own bean.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.MeetScheduleBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class MeetScheduleAdapter extends CommonAdapter<MeetScheduleBean> {

    private Context context;
    public MeetScheduleAdapter(Context context, List<MeetScheduleBean> mDatas,
                          int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        // The context is stored here as well as in the superclass.
        this.context = context;

    }

    @Override
    public void convert(ViewHolder mHolder, MeetScheduleBean t, int position) {

        TextView tv_theme = mHolder.getView(R.id.tv_theme);
        TextView tv_organizer = mHolder.getView(R.id.tv_organizer);
        TextView tv_time = mHolder.getView(R.id.tv_time);
        TextView tv_address = mHolder.getView(R.id.tv_address);
        TextView tv_expound = mHolder.getView(R.id.tv_expound);
        // All five fields are set on every bind, so a recycled row cannot keep text from the
        // meeting it showed before.
        tv_theme.setText(t.getTheme());
        tv_organizer.setText(t.getOrganizer());
        tv_time.setText(t.getTime());
        tv_address.setText(t.getAddress());
        tv_expound.setText(t.getExpound());

    }
}
