/*
 * Binds resume rows: the title, a draft marker shown when any required bean field is an empty
 * string, and a checkbox that mirrors the default flag. Preview, delete, edit and the checkbox
 * each get a click listener. Each listener forwards the row's root view, the position and the
 * clicked view's id to the ListItemButton callback given to the constructor, so the caller tells
 * the four actions apart by id. convert never changes the data itself.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.MyResumeBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class MyResumeAdapter extends CommonAdapter<MyResumeBean> {

    private Context context;
    private ListItemButton callback;
    public MyResumeAdapter(Context context, List<MyResumeBean> mDatas,
                           int itemLayoutId, ListItemButton callback) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        // The inherited mDatas field is assigned directly from the passed list.
        this.mDatas = mDatas;
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder mHolder, final MyResumeBean t, final int position) {
        // The row root is final so the anonymous listeners below can hand it to the callback when
        // a click happens later.
        final View convertView = mHolder.getConvertView();
        //简历名称
        TextView tv_name = mHolder.getView(R.id.tv_name);
        //预览
        final TextView tv_preview = mHolder.getView(R.id.tv_preview);
        //删除
        final TextView tv_delete = mHolder.getView(R.id.tv_delete);
        //编辑
        final TextView tv_edit = mHolder.getView(R.id.tv_edit);
        //草稿
        TextView tv_draft = mHolder.getView(R.id.tv_draft);
        //默认
        final CheckBox cb_default = mHolder.getView(R.id.cb_default);
        // The title is shown whether or not the resume counts as a draft.
        tv_name.setText(t.getTitle());
        // "".equals(x) treats a null field as filled; only an exact empty string marks a draft.
        // The 23 checks short-circuit at the first empty one. For example, a resume complete
        // except for phone "" shows the marker.
        if (("".equals(t.getName()))
                || ("".equals(t.getBirthdayStr()))
                || ("".equals(t.getBeginWorkTimeStr()))
                || ("".equals(t.getCurrentCity()))
                || ("".equals(t.getAccountLocation()))
                || ("".equals(t.getPhone()))
                || ("".equals(t.getMail()))
                || ("".equals(t.getWorkLocation()))
                || ("".equals(t.getApplyJob()))
                || ("".equals(t.getIndustryType()))
                || ("".equals(t.getHopeSalary()))
                || ("".equals(t.getSchool()))
                || ("".equals(t.getAdmissionTimeStr()))
                || ("".equals(t.getScienceName()))
                || ("".equals(t.getEducational()))
                || ("".equals(t.getCompanyName()))
                || ("".equals(t.getCStartTime()))
                || ("".equals(t.getCEndTime()))
                || ("".equals(t.getCIndustrayType()))
                || ("".equals(t.getCJobType()))
                || ("".equals(t.getCJobName()))
                || ("".equals(t.getCSalary()))
                || ("".equals(t.getCJobDescript()))) {
            tv_draft.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so the row layout does not shift between draft
            // and complete resumes.
            tv_draft.setVisibility(View.INVISIBLE);
        }
        // The checked state is set in both branches because a recycled row may still hold the
        // previous resume's state.
        if(t.getIsdefault()){
            cb_default.setChecked(true);
        }else{
            cb_default.setChecked(false);
        }

        // Listeners are replaced on every bind, so a recycled row reports its current position and
        // not the one it was first created for.
        tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView,position,tv_preview.getId());
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView,position,tv_delete.getId());
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView,position,tv_edit.getId());
            }
        });

        // A CheckBox toggles itself before its click listener runs. The next bind resets it from
        // getIsdefault(), so the lasting state follows whatever the callback does to the data.
        cb_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView,position,cb_default.getId());
            }
        });
    }
    /**
     * Static, so every instance and caller share one value.
     */
    public static int draftType;
    //输出给一个接口处理item里面的点击事件
    public interface ListItemButton{
        /**
         * viewId is the id of tv_preview, tv_delete, tv_edit or cb_default; view is the whole row,
         * not the child that was clicked.
         */
        void onClick(View view, int position, int viewId);
    }
}
