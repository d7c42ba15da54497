/*
 * Binds AllOrderBean orders to rows showing the order number, a ¥ total, the time and a product
 * image. Taps on tv_go_pay go to a ToPayCallBack along with the row view, the position and the
 * button's id. Unlike ReceivingAdapter, the total is always shown in ¥, whatever the payment
 * method.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.AllOrderBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;

public class UnfinishedAdapter extends CommonAdapter<AllOrderBean> {
    private Context context;
    /**
     * Shared across all binds and overwritten for every good of every row, so afterwards it holds
     * only the most recent split URL list.
     */
    private String[] splits;
    private ToPayCallBack callback;
    /**
     * Contract for button taps: itemView is the row's convert view, position is the list index and
     * id is the clicked view's id.
     */
    public interface ToPayCallBack {
        void onClick(View itemView, int position, int id);
    }
    public UnfinishedAdapter(Context context, List<AllOrderBean> mDatas, int itemLayoutId, ToPayCallBack callback) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder helper, final AllOrderBean item,final int position) {
        final View convertView = helper.getConvertView();
        TextView tvOrderNum = helper.getView(R.id.tv_ordernum);
        TextView tvGoodsTotal = helper.getView(R.id.tv_goods_total);
        TextView tvUnderTime = helper.getView(R.id.tv_under_time);
        TextView tvNoPayment = helper.getView(R.id.tv_no_payment);
        final TextView tv_go_pay = helper.getView(R.id.tv_go_pay);
        ImageView ivProduct = helper.getView(R.id.iv_image);

        JSONArray goods = item.getOrderGoodList();
        // Every good targets the same ImageView, so the last good's first URL is the final request
        // for it. For an ImageURL of "a.jpg,b.jpg" only a.jpg is used.
        for (int i = 0; i < goods.length(); i++) {
            String url = goods.optJSONObject(i).optString("ImageURL");
            splits = url.split(",");
            ImageLoader.getInstance().displayImage(splits[0], ivProduct, App.app.getOptions());
        }
        tvOrderNum.setText(item.getOrderNumber());
        // The total is always ¥ plus the value formatted by Tools.getFloatDotStr; there is no
        // points case here.
        tvGoodsTotal.setText("¥" + Tools.getFloatDotStr(item.getPaidPrice()));
        tvUnderTime.setText(item.getAddTime());
        tv_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes tv_go_pay's id so a shared handler can tell which control fired. The
                // position and convertView are the final values captured for this bind.
                callback.onClick(convertView,position,tv_go_pay.getId());
            }
        });
    }
}
