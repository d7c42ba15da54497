/*
 * Binds each PublicityBean to a list row showing the company name, an underlined contact number,
 * an e-mail line and a remote image. Tapping the contact number places or dials a call.
 * CommonAdapter supplies the ViewHolder and calls convert once for each row it draws. mcontext is
 * kept so the click listener can check the phone permission and start the activity later, after
 * convert has returned.
 */
package com.mb.slideglass.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.PublicityBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublicityAdapter extends CommonAdapter<PublicityBean> {
    /**
     * Context captured at construction; the click listener needs it long after convert returns, to
     * check CALL_PHONE and to start the call intent.
     */
    Context mcontext;

    public PublicityAdapter(Context context, List<PublicityBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final PublicityBean item, int position) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getCompanyName());

        TextView tvContact = helper.getView(R.id.tv_contact);
        // Wrapping the number in u tags renders it underlined as a visual cue that it can be
        // tapped; the same raw contact string is reused below to build the tel: URI.
        tvContact.setText(Html.fromHtml("<u>" + item.getContact() + "</u>"));
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If CALL_PHONE is granted, ACTION_CALL places the call directly; otherwise
                // ACTION_DIAL only opens the dialer prefilled, which needs no permission. For
                // contact "12345" the URI is tel:12345.
                Intent intent = new Intent(ContextCompat.checkSelfPermission(mcontext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + item.getContact()));
                mcontext.startActivity(intent);
            }
        });
        TextView tvEmail = helper.getView(R.id.tv_email);
        tvEmail.setText(item.getEmail());

        ImageView ivAdverImage = helper.getView(R.id.iv_image);
        // The image loads asynchronously with the app-wide display options from App.app, so the
        // row is bound before the picture arrives.
        ImageLoader.getInstance().displayImage(item.getImageUrl(), ivAdverImage, App.app.getOptions());

    }
}
