/*
 * Shows a paged, searchable list of videos that can be filtered by type, fetched from a web
 * service. Pull-down, picking a category and editing the search box each clear the list, reset
 * pageIndex to 1 and call getAllVideo. Pull-up only increments pageIndex, so that reply is
 * appended to the list. Every request is tagged with a fresh value of the request counter, and ok
 * discards replies whose key is not the latest. Tapping a row opens either the native player or an
 * HTML page.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.VideoAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.VideoBean;
import com.mb.slideglass.util.DPUtils;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * These fields are package-visible rather than private because VideoActivity$$ViewBinder
     * assigns them directly during ButterKnife.bind.
     */
    ImageButton back;
    TextView title;
    PullToRefreshListView gridview;
    LinearLayout llNoData;
    EditText searchkey;

    /**
     * Page size sent to the server as text: 20 items per page.
     */
    private String pageSize = "20";
    /**
     * One-based page number: pull-up raises it before loading, and err lowers it again when the
     * latest page request fails.
     */
    private int pageIndex = 1;
    private int request;//最后一次请求，只显示它的回复
    private String search = "";
    /**
     * An empty type means all videos; the category popup sets "1", "2" or "3", or back to empty.
     */
    private String videoType = "";
    /**
     * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged.
     */
    private List<VideoBean> list = null;
    private VideoAdapter adapter;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // bind must run after setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        initHeader();
        list = new ArrayList<>();
        adapter = new VideoAdapter(this, list, R.layout.item_video2);
        gridview.setAdapter(adapter);
        gridview.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        gridview.setMode(PullToRefreshBase.Mode.BOTH);

        getAllVideo();

        // The watcher is attached after the first load, so only later edits to the search box
        // trigger reloads.
        searchkey.addTextChangedListener(this);
        gridview.setOnItemClickListener(this);
    }

    /**
     * Builds and sends one list request. The LinkedHashMap keeps the parameters in insertion
     * order. On a fresh screen the first call carries key 1, search "", pageSize "20", pageIndex
     * "1" and type "".
     */
    private void getAllVideo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Pre-increment so the new request's key becomes the current value of request, which ok
        // and err compare against.
        config.setKey(++request);
        map.put("search", search);
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex + "");
        map.put("type", videoType);
        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx", "GetShiPinList", map, config, this);
    }

    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        // The header's search button is reused as the category button: it gets a category icon, is
        // made visible and opens the popup via onClick.
        ImageButton category = (ImageButton) findViewById(R.id.search);
        category.setBackgroundResource(R.drawable.video_category);
        category.setVisibility(View.VISIBLE);
        category.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.video_zone));
        back.setOnClickListener(this);
    }

    /**
     * Every reply, stale or not, dismisses the dialog and ends the refresh animation. Items are
     * appended only when the key matches the latest request and status is 0. For example, typing
     * "a" then "ab" sends keys 2 and 3, and a late reply for key 2 is ignored.
     */
    @InjectHttpOk
    private void ok(ResponseEntity responseEntity) {
        dismissProgressDialog();
        gridview.onRefreshComplete();
        String responseString = responseEntity.getContentAsString();
        int key = responseEntity.getKey();
        if (key == request) {
            try {
                JSONObject object = new JSONObject(responseString);
                int status = object.optInt("status");
                if (status == 0) {
                    JSONArray array = object.optJSONArray("data");
                    list.addAll(VideoBean.getList(array));
                    adapter.notifyDataSetChanged();
                    // The no-data view follows the whole list size, so an empty later page leaves
                    // earlier rows and a hidden placeholder.
                    if (list.size() == 0) {
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                gridview.onRefreshComplete();
                e.printStackTrace();
            }
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity responseEntity) {
        // Only a failure of the latest request on a page above 1 rolls the page back, so the next
        // pull-up asks for the same page again. For example, a failed page 3 resets pageIndex to
        // 2, and the next pull-up requests 3.
        if (responseEntity.getKey() == request && pageIndex > 1) pageIndex--;
        gridview.onRefreshComplete();
        dismissProgressDialog();
        ToastUtil.showToast(this, R.string.error_text);
    }

    @Override
    public void onClick(View v) {
        // Handles the header buttons and the four category items from the popup. Each category
        // case sets the type, clears the list, restarts at page 1, reloads and dismisses the
        // popup, which showPopWindow created before these items could be tapped.
        switch (v.getId()) {
            case R.id.tv_exhibition:
                videoType = "1";
                list.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getAllVideo();
                popupWindow.dismiss();
                break;
            case R.id.tv_learning:
                videoType = "2";
                list.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getAllVideo();
                popupWindow.dismiss();
                break;
            case R.id.tv_form:
                videoType = "3";
                list.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getAllVideo();
                popupWindow.dismiss();
                break;
            case R.id.tv_all_video:
                videoType = "";
                list.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getAllVideo();
                popupWindow.dismiss();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                showPopWindow(v);
                break;
        }
    }

    /**
     * Inflates a new full-width popup, 100dp tall, on every tap and shows it 10dp below the
     * button.
     */
    private void showPopWindow(View parent) {
        View view = getLayoutInflater().inflate(R.layout.pop_video_category, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(this, 100.0f));
        // A non-null background together with focusable lets a touch outside the popup or the back
        // key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        TextView exhibition = (TextView) view.findViewById(R.id.tv_exhibition);
        TextView learning = (TextView) view.findViewById(R.id.tv_learning);
        TextView form = (TextView) view.findViewById(R.id.tv_form);
        TextView all_video = (TextView) view.findViewById(R.id.tv_all_video);

        exhibition.setOnClickListener(this);
        learning.setOnClickListener(this);
        form.setOnClickListener(this);
        all_video.setOnClickListener(this);
        popupWindow.showAsDropDown(parent,0, DPUtils.dp2px(this, 10.0f));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list is cleared before the request goes out, so the rows vanish at once, whether or
        // not the reload succeeds.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        getAllVideo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        getAllVideo();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit sends a request, so fast typing sends several; the request key keeps only the
        // last one's rows. Searching also resets the category to all videos.
        search = s.toString();
        pageIndex = 1;
        videoType = "";
        list.clear();
        adapter.notifyDataSetChanged();
        getAllVideo();
    }

    /**
     * Builds the intent for the tapped row. TextUtils.isEmpty treats null and "" alike. Without a
     * manual media URL, the row's id, content, media URL, title and image go to
     * VideoPlayerActivity. Otherwise VideoHtmlActivity opens that URL under the video-detail
     * title.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // the pull-to-refresh list shifts item positions by one
        if(TextUtils.isEmpty(list.get(position - 1).getManualMediaUrl())) {
            intent.putExtra("id", list.get(position - 1).getId());
            intent.putExtra("content", list.get(position - 1).getContent());
            intent.putExtra("url", list.get(position - 1).getMediaUrl());
            intent.putExtra("title", list.get(position - 1).getTitle());
            intent.putExtra("ImageUrl",list.get(position-1).getImageUrl());
            intent.setClass(this, VideoPlayerActivity.class);
        }else {
            intent.setClass(this,VideoHtmlActivity.class);
            intent.putExtra("title",getValue(R.string.video_detail));
            intent.putExtra("OtherUrl",list.get(position - 1).getManualMediaUrl());
        }

        startActivity(intent);

    }

}
