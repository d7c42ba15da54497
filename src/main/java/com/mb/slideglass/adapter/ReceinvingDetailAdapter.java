/*
 * Binds CarGoodsBean items to rows showing the goods name, a price and the first image. The price
 * format depends on the static flag ReceinvingDetailActivity.paymentType, which is read on every
 * bind. That flag must be set before the list is drawn, and a change shows only after the rows are
 * bound again.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.ReceinvingDetailActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReceinvingDetailAdapter extends CommonAdapter<CarGoodsBean> {

    public ReceinvingDetailAdapter(Context context, List<CarGoodsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public ReceinvingDetailAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, CarGoodsBean item, int position) {
        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        TextView tvPrice = helper.getView(R.id.tv_fra_price);
        ImageView ivPhoto = helper.getView(R.id.iv_image);

        tvGoodsName.setText(item.getGoods_name());
        if(ReceinvingDetailActivity.paymentType){
            // With paymentType true the price is cut to its whole part and followed by 积分:
            // "120.50" splits at the dot into "120" and renders as "120积分". Otherwise the full
            // value gets a ¥ prefix.
            tvPrice.setText(item.getGoods_far_price().split("\\.")[0] + "积分");
        }else{
            tvPrice.setText("¥" + item.getGoods_far_price());
        }

        String url = item.getGoods_url();
        // Goods_url holds comma-separated URLs and only the first is displayed: "a.jpg,b.jpg"
        // shows a.jpg. A value with no comma yields itself.
        String[] splits = url.split(",");
        ImageLoader.getInstance().displayImage(splits[0], ivPhoto, App.app.getOptions());


    }
}
