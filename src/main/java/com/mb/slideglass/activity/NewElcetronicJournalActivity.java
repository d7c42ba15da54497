/*
 * Shows the table of contents of one conference document. onCreate binds the views, reads the
 * document id and name from the launching intent and requests the contents with key 0. The
 * injected ok handler turns the reply's data array into CatalogBean rows for the list, while err
 * closes the progress dialog and shows an error toast. Tapping a row opens either the exhibitor
 * list for this document or the page viewer with the row's images.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.BookCatalogAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.CatalogBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：会议文件
 */

public class NewElcetronicJournalActivity extends BaseActivity {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_name)
    TextView tvName;
    /**
     * Overwritten by each parsed row, so after a reply it holds the last row's title.
     */
    private String title;
    private String bookId;
    private double price;
    private int readNumber;
    /**
     * Null until a successful reply; rows can only be tapped once the adapter is set from it, so
     * the click handler finds it filled.
     */
    private List<CatalogBean> catalogList;
    private String messageId;
    private String messagePhone;
    private String bookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_elcetronic_journal);
        // Must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // The intent's "Id" is sent as the "id" request parameter and passed to the exhibitor
        // screen, and bookName fills the header and that screen's title.
        bookId = getIntent().getStringExtra("Id");
        bookName = getIntent().getStringExtra("bookName");
        getDetail();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose title contains "展商名录" opens the exhibitor list instead of the page
                // viewer.
                if (catalogList.get(position).getTitle().contains("展商名录")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", bookId);
                    intent.putExtra("title", bookName);

                    intent.setClass(NewElcetronicJournalActivity.this, ExhibitionShopActivity.class);
                    startActivity(intent);
                } else {
                    List<String> list = new ArrayList<>();
                    String[] arrayList;
                    String imageList = catalogList.get(position).getImageList();
                    // The comma-separated image list becomes one entry per page, so "a.jpg,b.jpg"
                    // gives two pages; an empty list opens the viewer with no pages.
                    if (!TextUtils.isEmpty(imageList)) {
                        arrayList = imageList.split(",");
                        for (int i = 0; i < arrayList.length; i++) {
                            list.add(arrayList[i]);
                        }
                    }
                    startActivity(TrialRead2.getLaunchIntent(getApplicationContext(), list, 0, false, null, 0, 0));
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvName.setText(bookName);
    }

    private void getDetail() {
        // The progress dialog is closed by whichever injected handler, ok or err, receives the
        // reply.
        showProgressDialog(this);

        InternetConfig internetConfig = new InternetConfig();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Key 0 routes the reply to case 0 in ok.
        internetConfig.setKey(0);
        params.put("id", bookId);
        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx",
                "GetEMeetingContents", params, internetConfig, this);

    }

    @InjectHttpErr
    private void err(ResponseEntity responseEntity) {
        // Any request failure closes the dialog and shows a toast, and the list stays empty.
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    @InjectHttpOk
    private void ok(ResponseEntity responseEntity) {
        dismissProgressDialog();
        String resopnse = responseEntity.getContentAsString();
        int key = responseEntity.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject object = new JSONObject(resopnse);
                    int status = object.optInt("status");
                    // Only status 0 fills the list; other statuses leave it as it was.
                    if (status == 0) {
                        JSONArray array = object.optJSONArray("data");
                        // Each reply builds a new list and a new adapter, replacing any earlier
                        // rows.
                        catalogList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            CatalogBean catalogBean = new CatalogBean();
                            JSONObject item = array.optJSONObject(i);
                            String Id = item.optString("Id");
                            String Title = item.optString("Title");
                            String ImageList = item.optString("ImageList");
                            title = Title;
                            catalogBean.setTitle(Title);
                            catalogBean.setId(Id);
                            catalogBean.setImageList(ImageList);
                            catalogList.add(catalogBean);
                        }
                        BookCatalogAdapter catalogAdapter = new BookCatalogAdapter(this, catalogList, R.layout.book_catalog_item);
                        listview.setAdapter(catalogAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
