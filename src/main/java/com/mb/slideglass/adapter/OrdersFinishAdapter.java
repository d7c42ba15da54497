/*
 * Binds finished-order rows: the first of the comma-separated goods image URLs, the goods name, a
 * price prefixed with a yuan sign, and an evaluate button. Clicks on the button go to the
 * ToEvaluateBack callback with the row view, the position and the button's id. Only the
 * four-argument constructor sets the callback and the stored context.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrdersFinishAdapter extends CommonAdapter<CarGoodsBean> {

    private Context context;

    /**
     * Set only by the four-argument constructor; the evaluate listener calls it directly.
     */
    private ToEvaluateBack callback;
    public OrdersFinishAdapter(Context context, List<CarGoodsBean> mDatas,
                            int itemLayoutId, ToEvaluateBack callback) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.callback = callback;
    }
    /**
     * Neither callback nor context is assigned here, and no list is passed to the superclass.
     */
    public OrdersFinishAdapter(Context context,
                               int itemLayoutId) {
        super(context,itemLayoutId);

    }

    @Override
    public void convert(ViewHolder mHolder, final CarGoodsBean t, final int position) {
        final View convertView = mHolder.getConvertView();
        //商品名称
        TextView tv_goods_name = mHolder.getView(R.id.tv_goods_name);
        //价格
        TextView tv_fra_price = mHolder.getView(R.id.tv_fra_price);
        //去评价

        final TextView tv_goevaluate = mHolder.getView(R.id.tv_goevaluate);
        //商品头像
        ImageView iv_image = mHolder.getView(R.id.iv_image);
        // "a.jpg,b.jpg" splits into ["a.jpg","b.jpg"] and index 0 is loaded; a URL without a comma
        // is index 0 as a whole. getGoods_url() must not be null.
        String[] image = t.getGoods_url().split(",");
        ImageLoader.getInstance().displayImage(image[0],iv_image, App.app.getOptions());
        tv_goods_name.setText(t.getGoods_name());
        // A far price of 12.5 shows as "¥12.5".
        tv_fra_price.setText("¥"+t.getGoods_far_price());

        // The listener is replaced on each bind, so a recycled row passes its current position to
        // the callback.
        tv_goevaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView, position, tv_goevaluate.getId());
            }
        });
    }

    //输出给一个接口处理item里面的点击事件
    public interface ToEvaluateBack{
        void onClick(View view, int position, int viewId);
    }
}
