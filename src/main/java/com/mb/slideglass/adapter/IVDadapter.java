/*
 * Binds each row of a ranked list to a progress bar, a rank badge and a checkbox background, all
 * chosen from the row position alone and never from the bean. The constructor builds a map from
 * row index to false when the list is non-empty. Each convert call first resets the recycled row
 * views and then applies fixed settings for positions 0 to 5.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.IVDBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IVDadapter extends CommonAdapter<IVDBean>{
    private IVCallBack callBack;
    private List beans = null;
    private List beSelectedData = new ArrayList();
    /**
     * Holds one selection flag per row index. It stays null when the list passed in is null or
     * empty, because the constructor returns before creating it.
     */
    private Map<Integer,Boolean > isSelected;
    public IVDadapter(Context context, List<IVDBean> mData, int layoutItemID, IVCallBack callBack) {
        super(context, mData, layoutItemID);
        this.callBack = callBack;
        this.beans = mData;
        if(null == mData || mData.size() == 0){
            return;
        }
        if(isSelected != null){
            isSelected = null;
        }
        // For a list of three beans this map becomes {0=false, 1=false, 2=false}.
        isSelected = new HashMap<>();
        for (int i = 0 ; i < beans.size();i++){
            isSelected.put(i,false);
        }

        if(beSelectedData.size() > 0){
            beSelectedData.clear();
        };
    }

    @Override
    public void convert(ViewHolder helper, IVDBean item, final int position) {
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        ImageView iv_king = helper.getView(R.id.iv_king);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        // The defaults are restored first because row views are reused. Without this, position 7
        // reusing the view from position 0 would keep 80% progress and the first-place icon.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        iv_king.setVisibility(View.INVISIBLE);
        checkBox.setBackgroundResource(0);
        //前六项使用固定进度，前三名显示排名图标
        if(position == 0){
            // Only positions 0 and 2 get a checkbox background; position 1 keeps the cleared one.
            // Positions past 5 stay at progress 0 with the icon hidden.
            progressBar.setProgress(80);
            iv_king.setImageResource(R.drawable.ivd_one);
            checkBox.setBackgroundResource(R.drawable.ivd1);
            iv_king.setVisibility(View.VISIBLE);
        }else if(position == 1){
            progressBar.setProgress(65);
            iv_king.setImageResource(R.drawable.ivd_two);
            iv_king.setVisibility(View.VISIBLE);
        }else if(position == 2){
            progressBar.setProgress(60);
            iv_king.setImageResource(R.drawable.ivd_three);
            iv_king.setVisibility(View.VISIBLE);
            checkBox.setBackgroundResource(R.drawable.ivd2);
        }else if(position == 3){
            progressBar.setProgress(40);
        }else if(position == 4){
            progressBar.setProgress(30);
        }else if(position == 5){
            progressBar.setProgress(10);
        }
    }
    /**
     * Callback that takes a row position; the constructor keeps the passed instance in callBack.
     */
    public interface IVCallBack{
        void getPosition(int position);
    }
}
