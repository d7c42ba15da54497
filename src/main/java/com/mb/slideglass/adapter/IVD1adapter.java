/*
 * Lists the contestants in a vote, showing photo, name, position, company, vote count and number.
 * Each row's vote button reports its row position through the IVCallBack given to the constructor.
 * For a non-empty list, the constructor also builds a map from each row index to false.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.IVDBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class function:第三方选手列表
 * 		
 */
public class IVD1adapter extends CommonAdapter<IVDBean>{
	/**
	 * Maps each row index to a selected flag. It starts with every index set to false, and it is
	 * created only when the list passed to the constructor is non-empty.
	 */
	private Map<Integer, Boolean> isSelected;
	private List beSelectedData; // 所有被选择的数据
	/**
	 * Holds the same list passed to CommonAdapter. Its size sets how many indexes the selection
	 * map gets.
	 */
	private List beans;
	/**
	 * Receives the row position whenever a vote button is tapped.
	 */
	private IVCallBack callBack;
	
	public IVD1adapter(Context mContext, List<IVDBean> mDatas,int layoutId, IVCallBack callBack) {
		super(mContext, mDatas, layoutId);
		this.beSelectedData = new ArrayList<>();
		this.callBack = callBack;
		this.beans = mDatas;
		
		// With a null or empty list, the map is never created, so isSelected stays null.
		if(mDatas != null && mDatas.size() !=0){
			if(this.isSelected != null){
				this.isSelected=null;
			}			
			
			// 初始化数据
			this.isSelected = new HashMap<Integer, Boolean>();
			// For example, three contestants give the map {0=false, 1=false, 2=false}.
			for(int i=0; i< this.beans.size(); i++) {
				isSelected.put(i, false);
			}
			//清除内容
			if(this.beSelectedData.size()>0){
				this.beSelectedData.clear();
			}			
		}
	}
	
	@Override
	public void convert(final ViewHolder helper, IVDBean item, int position) {
		ImageView iv_image = (ImageView) helper.getView(R.id.iv_image);
		// The photo uses App.app's getOptionsTopReac display options.
		ImageLoader.getInstance().displayImage(item.getImageUrl(), iv_image, App.app.getOptionsTopReac());
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);
		TextView tv_zhiwu = (TextView) helper.getView(R.id.tv_zhiwu);
		TextView tv_company = (TextView) helper.getView(R.id.tv_company);
		TextView tv_count = (TextView) helper.getView(R.id.tv_count);
		TextView tv_go_vote = (TextView) helper.getView(R.id.tv_go_vote);
		TextView tv_post = (TextView) helper.getView(R.id.tv_position);
		
		tv_name.setText(item.getNames());
		tv_zhiwu.setText(item.getPosition());
		tv_company.setText(item.getCompany());
		tv_count.setText(item.getVoteCount());
		// Concatenating with "" turns the number into text before it is shown.
		tv_post.setText(item.getNo() + "");
		
		tv_go_vote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read from the helper at tap time rather than captured from
				// convert's position argument.
				callBack.getPosition(helper.getPosition());
			}
		});
	}
	
	//回调接口
	public interface IVCallBack{
		/**
		 * Called with the row position of the tapped vote button.
		 */
		public void getPosition(int position);
	}

}
