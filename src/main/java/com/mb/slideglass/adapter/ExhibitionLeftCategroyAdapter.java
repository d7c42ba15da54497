/*
 * Fills the left-hand category list of the exhibition hall with each category's name and icon. It
 * can also tint the row at position 1 once, as the default selection.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ExhibitionCategroyBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Classes function:展厅左边分类Adapter
 * 		
 */
public class ExhibitionLeftCategroyAdapter extends CommonAdapter<ExhibitionCategroyBean> {

	/**
	 * This is a one-shot flag. It is set by the constructor and cleared the first time the row at
	 * position 1 is tinted.
	 */
	private boolean selectOne;
	private Context context;
	
	public ExhibitionLeftCategroyAdapter(Context context, List<ExhibitionCategroyBean> datas, int layoutId, boolean selectOne) {
		super(context, datas, layoutId);
		this.context = context;
		this.selectOne = selectOne;
	}

	@Override
	public void convert(ViewHolder helper, ExhibitionCategroyBean item, int position) {
		TextView tv_text = (TextView) helper.getView(R.id.tv_text);
		ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
		LinearLayout ll_text = (LinearLayout) helper.getView(R.id.ll_text);
		
		tv_text.setText(item.getTypeName());
		// The category named "所有产品" ("all products") uses the bundled categray_1 drawable, and
		// every other category loads its imageURL. getTypeName must not be null here, because
		// equals is called on it.
		if(item.getTypeName().equals("所有产品"))
			iv_icon.setImageResource(R.drawable.categray_1);
			else 
		ImageLoader.getInstance().displayImage(item.getImageURL(), iv_icon);
		//默认选中所有产品效果
		if(position == 1 && selectOne){
			// The flag is cleared before tinting, so only the first bind of position 1 gets
			// color_act. For example, when selectOne is true, position 1 is colored once and later
			// binds leave its background alone.
			selectOne = false;
			ll_text.setBackgroundColor(context.getResources().getColor(R.color.color_act));
		}
		
	}

}
