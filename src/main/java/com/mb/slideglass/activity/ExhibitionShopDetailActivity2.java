/*
 * Shows the detail of one exhibitor booth. onCreate fills the header from the title and LocationNo
 * extras, then looks the company up by name with QueryCompanyId under key 0. When an id comes
 * back, ok sends a second request, GetCompanyDetail2 under key 1, and fills the company fields
 * from its data object. Both replies arrive at ok and failures at err. Views are bound through
 * ButterKnife, so binding must run before any field is used.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionShopDetailActivity2 extends BaseActivity {
    /**
     * Company name from the intent; it is the only value the id lookup sends.
     */
    private String name;
    /**
     * Fields are package-private so the ButterKnife binder in this package can assign them.
     */
    ImageView zIvBack;
    TextView zTvName;
    TextView tvExhibitionName;
    TextView tvLocationno;
    TextView tvCompanyName;
    TextView tvCompanyEnName;
    TextView tvExhibitionNo;
    TextView tvAddress;
    TextView tvPhone;
    TextView tvChuanzhen;
    TextView tvUrl;
    TextView tvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_shop_detail2);
        // Binding comes right after setContentView and before any view field is used; before it
        // the fields are null and the setText calls below would throw.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        String title = getIntent().getStringExtra("title");
        String locationno = getIntent().getStringExtra("LocationNo");
        name = getIntent().getStringExtra("name");
        tvLocationno.setText(locationno);
        zIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The same title fills both the header and the exhibition name line.
        zTvName.setText(title);
        tvExhibitionName.setText(title);
        // Starts the two-step load: first name to id, then id to details.
        getIdForName();
    }

    private void getIdForName() {
        showProgressDialog(this);
        InternetConfig internetConfig = new InternetConfig();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        internetConfig.setKey(0);
        params.put("companyName", name);
        FastHttpHander.ajaxWebServer("http://appapi.example/OnlineExhibitionWebService.asmx", "QueryCompanyId", params, internetConfig , this);
    }
    //获取企业详情
    private void getEnterpriseList(String id){
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        internetConfig.setKey(1);
        // id is sent either way. uid is the logged-in user's id, or an empty string when nobody is
        // logged in.
        if (!App.isLogin){
            params.put("id", id);
            params.put("uid", "");
        }else{
            params.put("id", id);
            params.put("uid", App.app.getUser_2().userid);
        }
        FastHttpHander.ajaxWebServer("http://appapi.example/OnlineExhibitionWebService.asmx", "GetCompanyDetail2", params, internetConfig , this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        // The dialog is closed on every reply; the chained detail request opens it again.
        dismissProgressDialog();
        JSONObject jsonObject = null;
        String content = r.getContentAsString();
        switch (r.getKey()) {
            case 0:
                try {
                    jsonObject = new JSONObject(content);
                    Log.i("Home", "" + jsonObject);
                    int code = jsonObject.optInt("status");
                    String message = jsonObject.optString("msg");
                    if(code==0){
                        String id = jsonObject.optString("data");
                        // With no id for this name, a toast says the company is not included and
                        // the second request is not sent.
                        if(("").equals(id)){
                            ToastUtil.showToast(this, getValue(R.string.company_not_included));
                        }else{
                            // Sends the detail request; its reply comes back to this method under
                            // key 1.
                            getEnterpriseList(id);
                        }
                    }else{
                        ToastUtil.showToast(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    jsonObject=new JSONObject(content);
                    int code=jsonObject.optInt("status");
                    if(code==0) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // A missing or non-object data field skips the update and leaves the text
                        // views as they were.
                        if(dataObject!=null){
                            String CompanyName = dataObject.optString("CompanyName");
                            tvCompanyName.setText(CompanyName);
                            String CompanyEnName = dataObject.optString("CompanyEnName");
                            tvCompanyEnName.setText(CompanyEnName);
                            String ExhibiNo = dataObject.optString("ExhibiNo");
                            // For the booth number, an empty value shows the label followed by the
                            // nothing string. Address, phone, fax and website instead switch to
                            // their own separate not-available strings.
                            if(!TextUtils.isEmpty(ExhibiNo)){
                                tvExhibitionNo.setText(getValue(R.string.booth_number_two) +": "+ExhibiNo);
                            }else{
                                tvExhibitionNo.setText(getValue(R.string.booth_number_two) +": "+getValue(R.string.nothing));
                            }
                            String Address = dataObject.optString("Address");
                            if(!TextUtils.isEmpty(Address)){
                                tvAddress.setText(getValue(R.string.address) +": "+Address);
                            }else{
                                tvAddress.setText(getValue(R.string.address_nothing));
                            }
                            String Phone = dataObject.optString("Phone");
                            if(!TextUtils.isEmpty(Phone)){
                                tvPhone.setText(getValue(R.string.telephone)+": " +Phone);
                            }else{
                                tvPhone.setText(getValue(R.string.phone_nothing));
                            }
                            String Fax = dataObject.optString("Fax");
                            if(!TextUtils.isEmpty(Fax)){
                                tvChuanzhen.setText(getValue(R.string.fax) +": "+Fax);
                            }else{
                                tvChuanzhen.setText(getValue(R.string.fax_nothing));
                            }
                            String Website = dataObject.optString("Website");
                            if(!TextUtils.isEmpty(Website)){
                                tvUrl.setText(getValue(R.string.website) +": "+Website);
                            }else{
                                tvUrl.setText(getValue(R.string.website_nothing));
                            }
                            String descript = dataObject.optString("Descript");
                            // The HTML description is converted to text and indented with four tab
                            // characters.
                            tvDetail.setText("\t\t\t\t"+Html.fromHtml(descript));
                        }
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

                break;
        }
    }
    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }
}
