/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the launch intent, with a row of
 * indicator dots kept in step with the current page, and routes the bar actions for one book.
 * onCreate reads the book bean and extras, builds all dots and ZoomImageViews up front, and
 * attaches a pager adapter that hands out those prebuilt views. The message, phone and read clicks
 * open chat, login, the dialler or call, a local PDF, a download dialog, a journal screen or a
 * payment screen. Which one opens depends on login, the status and isUpdatePdf extras, and whether
 * the file exists. A BuyBookEvent reuses the isUpdatePdf value stored by the last read click.
 */
package com.mb.slideglass.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.IM.activity.ChatActivity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ElectronicBookBean;
import com.mb.slideglass.util.BuyBookEvent;
import com.mb.slideglass.util.Constants;
import com.mb.slideglass.util.DisplayUtil;
import com.mb.slideglass.util.DownloadFileManager;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.zoom.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TrialRead2 extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by getLaunchIntent and the readers in initViews, initData and onClick; the
     * book bean travels under its own literal key instead.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_IMAGES = "EXTRA_IMAGES";
    public static final String EXTRA_INIT_POSITION = "EXTRA_INIT_POSITION";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final String EXTRA_ISUPDATEPDF = "EXTRA_ISUPDATEPDF";
    private View parent;
    private ViewPager vp_ads;
    private LinearLayout ll_dots;
    private List<String> images;
    private List<View> dots;
    private List<ZoomImageView> imageViews;
    private int indicatorResId;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorLeftMargin;
    private int indicatorRightMargin;
    private int backgroundColor;
    /**
     * Number of images; stays 0 when the images extra is absent, which skips building the pager
     * entirely.
     */
    private int count = 0;
    /**
     * Page to show first, taken from the intent; it also indexes dots, so it has to be below
     * count.
     */
    private int position;
    private boolean extra_type;
    private ElectronicBookBean bookBean;
    /**
     * Assigned only when the read button is clicked, so the purchase event sees 0 until a read
     * click has happened.
     */
    private int isUpdatePdf;
    /**
     * Handed to the download dialog; starts as "1" and is replaced only when a successful detail
     * response carries data.PdfByte.
     */
    private String pdfByte = "1";
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * The images list is cast to Serializable, so the caller must pass a serializable list such as
     * ArrayList or the cast throws.
     */
    public static Intent getLaunchIntent(Context context, List<String> images, int position, boolean type, ElectronicBookBean electronicBookList, int status, int isUpdatePdf) {
        Intent intent = new Intent(context, TrialRead2.class);
        intent.putExtra(EXTRA_IMAGES, (Serializable) images);
        intent.putExtra(EXTRA_INIT_POSITION, position);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_ISUPDATEPDF, isUpdatePdf);
        Bundle bundle = new Bundle();
        bundle.putSerializable("electronicBookList", electronicBookList);

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_read2);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        bookBean = (ElectronicBookBean) intent.getSerializableExtra("electronicBookList");
        if (bookBean != null) {
            tvTitle.setText(bookBean.getTitle());
        }

        // Order matters: styled attributes must be read before child views so dot size and margins
        // are set, and views must be found before the colour is applied to parent. initData must
        // also set count before the guard below.
        initStyledAttributes();
        initViews();
        initBackground();
        initData();
        // With no images, neither dots nor the adapter are created, so dots stays null and no page
        // listener is attached.
        if (count > 0) {
            initChildViews();
            initViewPager();
        }


    }

    /**
     * Key 0 tags this request so ok can tell its response apart; the book id is sent as a string
     * parameter.
     */
    private void initGetDetail() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        params.put("id", bookBean.getId() + "");
        FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetNewEMeetingListDetail", params, config, this);
    }

    /**
     * Runs for any successful request, but only key 0 responses are parsed. pdfByte changes only
     * when the JSON status field is 0; otherwise it keeps its previous value.
     */
    @InjectHttpOk
    private void ok(ResponseEntity re) {
        dismissProgressDialog();
        String result = re.getContentAsString();
        int key = re.getKey();
        if (key == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("status") == 0) {
                    pdfByte = jsonObject.optJSONObject("data").optString("PdfByte");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failed request dismisses the progress dialog and shows the shared error toast.
     */
    @InjectHttpErr
    private void err(ResponseEntity re) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    /**
     * No attribute set is passed, so each value comes from the theme or falls back to the default
     * given here. Those defaults are a white background, the default indicator drawable, 8dp
     * square dots and 3dp side margins.
     */
    private void initStyledAttributes() {
        int defaultIndicatorWidthAndHeight = DisplayUtil.dip2px(this, 8);
        int defaultIndicatorMargin = DisplayUtil.dip2px(this, 3);

        TypedArray mTypedArray = obtainStyledAttributes(null, R.styleable.MultiZoomImages);
        backgroundColor = mTypedArray.getColor(R.styleable.MultiZoomImages_background_color, Color.WHITE);
        indicatorResId = mTypedArray.getResourceId(R.styleable.MultiZoomImages_indicator_background_res, R.drawable.default_mzi_indicator);

        // getDimension returns a float pixel size, and the cast truncates it to whole pixels.
        indicatorWidth = (int) mTypedArray.getDimension(R.styleable.MultiZoomImages_indicator_width, defaultIndicatorWidthAndHeight);
        indicatorHeight = (int) mTypedArray.getDimension(R.styleable.MultiZoomImages_indicator_height, defaultIndicatorWidthAndHeight);
        indicatorLeftMargin = (int) mTypedArray.getDimension(R.styleable.MultiZoomImages_indicator_left_margin, defaultIndicatorMargin);
        indicatorRightMargin = (int) mTypedArray.getDimension(R.styleable.MultiZoomImages_indicator_right_margin, defaultIndicatorMargin);

        // The TypedArray is recycled only after the last value has been read from it.
        mTypedArray.recycle();
    }

    private void initViews() {
        parent = findViewById(R.id.parent);
        vp_ads = (ViewPager) findViewById(R.id.vp_ads);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        LinearLayout llMessage = (LinearLayout) findViewById(R.id.ll_message);
        LinearLayout ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        LinearLayout ll_read = (LinearLayout) findViewById(R.id.ll_read);
        LinearLayout ll_top = (LinearLayout) findViewById(R.id.ll_top);
        LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        View ll_top_line = findViewById(R.id.ll_top_line);
        // The top and bottom bars and the divider are forced visible only when the type extra is
        // true; otherwise they keep the visibility set in the layout.
        extra_type = getIntent().getBooleanExtra(EXTRA_TYPE, false);
        if (extra_type == true) {
            ll_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            ll_top_line.setVisibility(View.VISIBLE);
        }
        // All four clickable views route to onClick, which tells them apart by view id.
        llMessage.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_read.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initBackground() {
        parent.setBackgroundColor(backgroundColor);
    }

    private void initData() {
        position = getIntent().getIntExtra(EXTRA_INIT_POSITION, 0);
        images = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        // A null images extra counts as zero images rather than failing.
        count = null == images ? 0 : images.size();
    }

    /**
     * Builds one dot and one ZoomImageView per image in matching order, so index i of dots,
     * imageViews and images always refers to the same page.
     */
    private void initChildViews() {
        imageViews = new ArrayList<>();
        dots = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            View item = buildChildView();
            ll_dots.addView(item);
            dots.add(item);
        }

        for (int i = 0; i < count; i++) {
            ZoomImageView iv = new ZoomImageView(this);
            // Every page's view is created and given its URL now, not on demand when the pager
            // first shows it.
            ImageLoader.getInstance().displayImage(images.get(i), iv);
            iv.setOnClickListener(this);
            imageViews.add(iv);
        }
    }

    private void initViewPager() {
        vp_ads.setAdapter(new MultiImagesAdapter());
        vp_ads.addOnPageChangeListener(new MultiImagesPageChangedListener());
        // Example: 3 images and position 1 open on the second page with only the second dot
        // selected; that dot is set directly here rather than left to the listener.
        vp_ads.setCurrentItem(position);
        dots.get(position).setSelected(true);
    }

    /**
     * Creates one indicator dot sized and spaced from the styled attributes; setSelected on it
     * later marks the current page.
     */
    private View buildChildView() {
        View v = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
        v.setBackgroundResource(indicatorResId);
        lp.setMargins(indicatorLeftMargin, 0, indicatorRightMargin, 0);
        v.setLayoutParams(lp);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message:
                // Chat needs a non-empty message id and a logged-in user. A logged-out user is
                // sent to the login screen, and an empty id does nothing.
                if (!TextUtils.isEmpty(bookBean.getMessageId())) {
                    if (App.isLogin) {
                        Conversation conversation = JMessageClient.getSingleConversation(bookBean.getMessageId());
                        // An existing conversation is reused, and one is created only when none
                        // exists. A null result after that shows a toast instead of opening chat.
                        if (conversation == null) {
                            conversation = Conversation.createSingleConversation(bookBean.getMessageId());
                        }
                        if (conversation == null) {
                            ToastUtil.showToast(this, "对方暂未注册账号");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("conv_title", bookBean.getMessageId());
                            intent.putExtra("targetId", bookBean.getMessageId());
                            // The app key is taken from the current user's own info, so the target
                            // is addressed under the same app key.
                            intent.putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey());
                            intent.setClass(this, ChatActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
                break;
            case R.id.ll_phone:
                if (!TextUtils.isEmpty(bookBean.getMessagePhone())) {
                    // Places the call directly when CALL_PHONE is already granted; otherwise it
                    // opens the dialler prefilled with the number, which needs no permission.
                    Intent intent = new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + bookBean.getMessagePhone()));
                    startActivity(intent);
                }

                break;
            case R.id.ll_read:
                // Both status and isUpdatePdf are reread from the intent on every click;
                // isUpdatePdf is also kept in the field for the purchase event.
                int status = getIntent().getIntExtra(EXTRA_STATUS, 0);
                isUpdatePdf = getIntent().getIntExtra(EXTRA_ISUPDATEPDF, 0);

                // With isUpdatePdf 1, an existing local file opens the PDF viewer, a missing file
                // with status 0 opens the download dialog, and any other status opens payment.
                // With any other isUpdatePdf, status 0 opens the journal screen and other statuses
                // open payment. Example: isUpdatePdf 1, no file and status 2 lead to payment.
                if (isUpdatePdf == 1) {
                    // The local path is the book folder plus DBN_ and the book id, with no
                    // extension; the same id is handed to the download dialog.
                    String pdfName = Constants.URL.BOOK_PATH + "/DBN_" + bookBean.getId();

                    File file = new File(pdfName);
                    if (file.exists()) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("pdfName", pdfName + "");
                        intent2.putExtra("title", bookBean.getTitle());
                        intent2.setClass(getApplication(), PDFActivity.class);
                        startActivity(intent2);
                    } else {
                        if (status == 0) {
                            DownloadFileManager manager = new DownloadFileManager();
                            manager.showDownloadDialog(this, bookBean.getId(), bookBean.getId(), "http://appapi.example/ExhibitionWebService.asmx/GetEncryptFile", bookBean.getTitle(),pdfByte);
                        } else {
                            Intent intent1 = new Intent();
                            // Price is passed as a string and substance as false; these extras are
                            // identical in both payment branches.
                            intent1.putExtra("price", String.valueOf(bookBean.getPrice()));
                            intent1.putExtra("id", bookBean.getId());
                            intent1.putExtra("synopsis", bookBean.getRemark());
                            intent1.putExtra("title", bookBean.getTitle());
                            intent1.putExtra("readNumber", bookBean.getReadNumber());
                            intent1.putExtra("imsgeUrl", bookBean.getImageUrl());
                            intent1.putExtra("substance", false);
                            intent1.setClass(this, PayJournalActivity.class);
                            startActivity(intent1);
                        }
                    }
                } else {
                    if (status == 0) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("Id", bookBean.getId());
                        intent1.putExtra("bookName", bookBean.getTitle());
                        intent1.setClass(this, NewElcetronicJournalActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.putExtra("price", String.valueOf(bookBean.getPrice()));
                        intent1.putExtra("id", bookBean.getId());
                        intent1.putExtra("synopsis", bookBean.getRemark());
                        intent1.putExtra("title", bookBean.getTitle());
                        intent1.putExtra("readNumber", bookBean.getReadNumber());
                        intent1.putExtra("imsgeUrl", bookBean.getImageUrl());
                        intent1.putExtra("substance", false);
                        intent1.setClass(this, PayJournalActivity.class);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregister is only called when this activity is a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. With isUpdatePdf 1 it shows the download dialog and keeps this
     * screen; otherwise it opens the journal screen and closes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BuyBookEvent event) {
        if (isUpdatePdf == 1) {
            DownloadFileManager manager = new DownloadFileManager();
            manager.showDownloadDialog(this, bookBean.getId(), bookBean.getId(), "http://appapi.example/ExhibitionWebService.asmx/GetEncryptFile", bookBean.getTitle(),pdfByte);
        } else {
            Intent intent1 = new Intent();
            intent1.putExtra("Id", bookBean.getId());
            intent1.putExtra("bookName", bookBean.getTitle());
            intent1.setClass(this, NewElcetronicJournalActivity.class);
            startActivity(intent1);
            finish();
        }
    }


    /**
     * Serves the prebuilt views: instantiateItem adds the view for a page to the container and
     * returns that view itself as the page key.
     */
    class MultiImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in imageViews, so scrolling back re-adds the
            // same instance with its loaded image.
            container.removeView(imageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because the page key returned by instantiateItem is the
            // view itself.
            return view == object;
        }

    }

    class MultiImagesPageChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Selects only the dot at the new position and clears all others; for example, moving to
         * page 2 of 4 leaves dot 2 selected and dots 0, 1 and 3 cleared.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < count; i++) {
                dots.get(i).setSelected(i == position);
            }
        }

    }
}
