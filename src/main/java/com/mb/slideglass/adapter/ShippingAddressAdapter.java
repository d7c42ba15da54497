/*
 * Lists ShippingAddressBean entries with a name, a phone, an address, a default-address checkbox
 * and a delete button. Both controls report to the setItemButton callback with the row view, the
 * position and the tapped view's id, so one handler can tell delete apart from set-default. The
 * checkbox state is reset on every bind because rows are recycled.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ShippingAddressBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class ShippingAddressAdapter extends CommonAdapter<ShippingAddressBean> {
    private Context context;
    private setItemButton callback;
    /**
     * viewId is the id of either tv_delete or cb_address, whichever was tapped.
     */
    public interface setItemButton {
        void onClick(View itemView, int position, int viewId);
    }
    public ShippingAddressAdapter(Context context, List<ShippingAddressBean> shippingAddressArr, int address_item,setItemButton callback) {
        super(context,shippingAddressArr,address_item);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder helper, final ShippingAddressBean item, final int position) {
        final View convertView = helper.getConvertView();
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_phone = (TextView) helper.getView(R.id.tv_phone);
        TextView tv_address = (TextView) helper.getView(R.id.tv_address);
        final CheckBox cb_address = (CheckBox) helper.getView(R.id.cb_address);
        final TextView tv_delete =  helper.getView(R.id.tv_delete);

        tv_name.setText(item.getName());
        tv_phone.setText(item.getPhone());
        tv_address.setText(item.getAddress());
        // The default address is checked and disabled so it cannot be unchecked. Other rows are
        // re-enabled and unchecked explicitly, since a recycled row may still hold an earlier
        // default's state.
        if (item.getIsdefault()){
            //是默认地址
            cb_address.setChecked(true);
            cb_address.setEnabled(false);
        }else{
            cb_address.setEnabled(true);
            cb_address.setChecked(false);
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView,position,tv_delete.getId());
            }
        });

        // A click listener, unlike a checked-change listener, fires only on user taps and not on
        // the setChecked calls above, so binding never triggers the callback.
        cb_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(convertView,position,cb_address.getId());
            }
        });

    }


}
