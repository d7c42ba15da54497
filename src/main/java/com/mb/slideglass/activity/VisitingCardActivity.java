/*
 * Lists the signed-in user's business cards page by page from a web service, and adds new cards
 * from scanned badge numbers. Pull-down starts again at page 1 and pull-up asks for the next page,
 * both through getCardList. ok() tells list replies (key 1) from upload replies (key 0) by the key
 * set on each request. Tapping the list header opens a scanner; its result is posted on a worker
 * thread to a registration service, and the reply comes back to the main thread through mHandler,
 * which on success uploads the found record and then reloads page 1.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.VisitingCardAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.VisitingCardBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitingCardActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.listview)
    PullToRefreshListView listview;

    /**
     * This list is shared with the adapter. Clearing or appending here and then calling
     * notifyDataSetChanged is how the list view updates.
     */
    private List<VisitingCardBean> VisitingCardBeanList;
    private VisitingCardAdapter adapter;
    /**
     * Page size is sent as text. pageIndex is 1-based and goes up by one on each pull-up.
     */
    private String pageSize = "20";
    private int pageIndex = 1;

    /**
     * Created as a field on the main thread, so handleMessage runs there and can show dialogs and
     * start requests. what 0 carries the found record, 1 means the lookup failed, and 2 means no
     * record came back.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    JSONObject messageObj = (JSONObject) msg.obj;
                    // optString gives an empty string for any missing key, so an incomplete record
                    // is still uploaded, with blank fields.
                    String id = messageObj.optString("id");
                    String number = messageObj.optString("number");
                    String phoneNumber = messageObj.optString("phoneNumber");
                    String name = messageObj.optString("name");
                    String gender = messageObj.optString("gender");
                    String email = messageObj.optString("email");
                    String workplace = messageObj.optString("workplace");
                    String department = messageObj.optString("department");
                    String position = messageObj.optString("position");
                    String address = messageObj.optString("address");
                    addCardUserInfo(id,number,phoneNumber,name,gender,email,workplace,department,position,address);
                    break;
                case 1:
                    ToastUtil.showToast(VisitingCardActivity.this, "添加二维码信息失败，请重试");
                    dismissProgressDialog();
                    break;
                case 2:
                    ToastUtil.showToast(VisitingCardActivity.this, "未搜索到该胸卡信息");
                    dismissProgressDialog();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting_card);
        // Must run before titleBar and listview are used below; until then both fields are null.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        titleBar.setTitle("我的名片");
        VisitingCardBeanList = new ArrayList<>();
        final View header = View.inflate(getApplicationContext(),
                R.layout.visiting_card_title, null);
        // This header sits ahead of the cards, which shifts the positions that onItemClick maps to
        // list indexes.
        listview.getRefreshableView().addHeaderView(header);
        adapter = new VisitingCardAdapter(this, VisitingCardBeanList, R.layout.item_visiting_card);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, routed to onPullDownToRefresh and onPullUpToRefresh.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnItemClickListener(this);

        getCardList();
    }

    private void getCardList() {
        // The dialog opened here is dismissed in ok() or err(), whichever answers.
        showProgressDialog(this);
        InternetConfig internetConfig = new InternetConfig();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Key 1 marks this as a list request, so ok() and err() can tell it apart from an upload.
        internetConfig.setKey(1);
        map.put("uid", App.app.getUser_2().userid);
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex+"");
        FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx",
                "GetBusinessCardList", map, internetConfig, this);
    }

    /**
     * Sends the record's fields as received, plus the current user's uid, as an upload request.
     */
    private void addCardUserInfo(String id,String number,String phoneNumber,String name,String gender,String email,String workplace,String department,String position,String address) {
        showProgressDialog(this);
        InternetConfig internetConfig = new InternetConfig();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Key 0 marks an upload; ok() answers a successful upload by reloading from page 1.
        internetConfig.setKey(0);
        map.put("id", id);
        map.put("uid", App.app.getUser_2().userid);
        map.put("number", number);
        map.put("phoneNumber", phoneNumber);
        map.put("name", name);
        map.put("gender", gender);
        map.put("email", email);
        map.put("workplace", workplace);
        map.put("department", department);
        map.put("position", position);
        map.put("address", address);
        FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx",
                "UploadBusinessCard", map, internetConfig, this);
    }


    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        String result = r.getContentAsString();
        int key = r.getKey();
        //1:名片列表 0：上传名片
        switch (key) {
            case 1:
                try {
                    // The pull indicator is stopped before parsing, so it also stops when the
                    // reply is not valid JSON.
                    listview.onRefreshComplete();
                    JSONObject json = new JSONObject(result);
                    Log.i("Home", json + "");
                    int status = json.optInt("status");
                    // Only status 0 adds cards. They are appended, so each page from a pull-up
                    // shows after the cards already loaded.
                    if (status == 0) {
                        JSONArray array = json.optJSONArray("data");
                        VisitingCardBeanList.addAll(VisitingCardBean.getList(array));
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 0:
                try {
                    JSONObject json = new JSONObject(result);
                    Log.i("Home", json + "");
                    int status = json.optInt("status");
                    String msg = json.optString("msg");
                    // On success the list is emptied and page 1 is fetched again so the new card
                    // appears. The server's msg is shown in both branches.
                    if (status == 0) {
                        ToastUtil.showToast(this,msg);
                        VisitingCardBeanList.clear();
                        adapter.notifyDataSetChanged();
                        pageIndex = 1;
                        getCardList();
                    } else {
                        ToastUtil.showToast(this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        // Undoes the pull-up increment when a list request fails, so the next pull-up retries the
        // same page. For example, a failure at page 3 leaves pageIndex at 2. Page 1 is never
        // lowered.
        if (r.getKey() == 1 && pageIndex > 1) pageIndex--;
        listview.onRefreshComplete();
        dismissProgressDialog();
        ToastUtil.showToast(this,R.string.error_text);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing first is needed because ok() only appends; otherwise page 1 would land after
        // the old cards.
        VisitingCardBeanList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        getCardList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is advanced before the request; err() steps it back if the request fails.
        pageIndex++;
        getCardList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 is the added header, which opens the scanner with request code 0. Card rows
        // start at position 2, so position 2 maps to list index 0.
        if (position==1){
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent,0);
        }else {
            Intent intent = new Intent();
            intent.putExtra("VisitingCardBean",VisitingCardBeanList.get(position-2));
            intent.setClass(this,VisitingCardDetailActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Blocking POST. It returns the body on HTTP 200, "-1" for any other code, and "err: " plus
     * the message on an IOException. The last two are not JSON objects, so the caller's JSONObject
     * parse fails and it reports failure. As a network call it must run off the main thread.
     */
    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {
        // The Content-Length header below is set from this byte count.
        byte[] data = getRequestData(params, encode).toString().getBytes();//获得请求体
        try {
            URL url = new URL(strUrlPath);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(20000);        //设置连接超时时间
            httpURLConnection.setDoInput(true);                  //打开输入流，以便从服务器获取数据
            httpURLConnection.setDoOutput(true);                 //打开输出流，以便向服务器提交数据
            httpURLConnection.setRequestMethod("POST");     //设置以Post方式提交数据
            httpURLConnection.setUseCaches(false);               //使用Post方式不能使用缓存
            //设置请求体的类型是文本类型
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //设置请求体的长度
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            //获得输出流，向服务器写入数据
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);

            int response = httpURLConnection.getResponseCode();            //获得服务器的响应码
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inptStream = httpURLConnection.getInputStream();
                return dealResponseResult(inptStream);                     //处理服务器的响应结果
            }
        } catch (IOException e) {
            return "err: " + e.getMessage().toString();
        }
        return "-1";
    }

    //Post方式提交时，请求数据的拼接
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
        // Builds key=value pairs joined by &, URL-encoding only the values. For example, {number:
        // "A 1"} with utf-8 gives number=A+1.
        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            // With an empty map there is no trailing & and deleteCharAt(-1) throws; the catch then
            // returns the empty buffer.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }
    //Post请求发送数据后，返回数据信息
    public static String dealResponseResult(InputStream inputStream) {
        // Reads the stream in 1024-byte chunks until read returns -1, then decodes with the
        // platform default charset. If an IOException stops the loop, the bytes read so far are
        // still returned.
        String resultData = null;      //存储处理结果
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            //读取数据
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }




    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Only a successful scan started by onItemClick with request code 0 is handled.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String licenseNumber = data.getStringExtra("scan_result");
            showProgressDialog(this);
            final Map<String, String> params = new HashMap<String, String>();
            params.put("number", licenseNumber);
            Log.i("Home",licenseNumber +"扫码结果");
            // The POST blocks, so it runs on a new thread. Results go back through mHandler rather
            // than touching the UI from here.
            new Thread() {
                @Override
                public void run() {
                    String msg = submitPostData("https://registration.conference.example/webFormRecord/ext/getRegisterInfo", params, "utf-8");

                    try {
                        JSONObject json = new JSONObject(msg);
                        String result = json.optString("result");
                        Log.i("Home",msg + "~~~~~~~~~`");

                        // Only the result string "20000" counts as success. Only the first element
                        // of data is used, and a missing array or element sends what 2.
                        if (result.equals("20000")){
                            JSONArray data = json.optJSONArray("data");
                            if(data!=null){
                                JSONObject messageObj = data.optJSONObject(0);
                                if (messageObj != null) {

                                    Message message = mHandler.obtainMessage(0);
                                    message.obj = messageObj;
                                    message.sendToTarget();
                                } else {
                                    mHandler.obtainMessage(2).sendToTarget();
                                }
                            } else {
                                mHandler.obtainMessage(2).sendToTarget();
                            }
                        }else {
                            mHandler.obtainMessage(1).sendToTarget();
                        }


                    } catch (JSONException e) {
                        // Any parse failure, including the "-1" and "err: " strings from
                        // submitPostData, is reported as what 1.
                        mHandler.obtainMessage(1).sendToTarget();
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
