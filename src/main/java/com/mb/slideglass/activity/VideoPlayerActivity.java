/*
 * Plays one video from the intent's "url" extra, with a cover image from "ImageUrl". Below it sits
 * a two-page pager: the first page describes the video from "content" and "title", and the second
 * lists comments for "id". Taps on the two tab labels switch pages, and page changes flip the
 * selected state of the matching tab views. The shared player manager releases playback when the
 * activity stops and gets first claim on the back key.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.VideoCommentFragment;
import com.mb.slideglass.fragment.VideoDescFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_category;
    private ViewPager vPager;
    private NiceVideoPlayer mNiceVideoPlayer;
    private String url;
    private TextView tv_desc;
    private TextView tv_comment;
    private ArrayList<Fragment> fragementList;
    private String content;
    private String title;
    private String id;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        // Extras must be read before init(), which copies content, title and id into the fragment
        // argument bundles. If they were read later, the fragments would get nulls.
        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("ImageUrl");

        init();
        initVideo();
    }

    private void initHeader() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView)findViewById(R.id.title);
        // The header shows a fixed string resource. The video's own title goes only to the
        // description fragment.
        title.setText(getResources().getString(R.string.video_detail));
        leftButton.setOnClickListener(this);
    }

    private void init() {
        ll_category = (LinearLayout) findViewById(R.id.ll_category);
        vPager = (ViewPager) findViewById(R.id.vPager);
        // Child 0 is marked selected up front because the pager opens on page 0, and
        // onPageSelected is not called for that first page.
        ll_category.getChildAt(0).setSelected(true);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_comment = (TextView) findViewById(R.id.tv_comments);
        tv_desc.setOnClickListener(this);
        tv_comment.setOnClickListener(this);

        fragementList = new ArrayList<>();
        Fragment descFragment = new VideoDescFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("title", title);
        descFragment.setArguments(bundle);

        Fragment commentFragment = new VideoCommentFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", id);
        commentFragment.setArguments(bundle2);
        fragementList.add(descFragment);
        fragementList.add(commentFragment);
        // Pager pages follow list order: index 0 is the description and index 1 is the comments.
        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragementList));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initVideo() {
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(111); // IJK_PLAYER或NATIVE_PLAYER
        mNiceVideoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        // The cover image is loaded into the controller's image view with the app-wide display
        // options.
        ImageLoader.getInstance().displayImage(imageUrl, controller.imageView(), App.app.getOptions());
        mNiceVideoPlayer.setController(controller);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by the shared manager, so playback does not go on once the
        // activity is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The manager gets the back key first. When it returns true the key is consumed and the
        // activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_desc:
                vPager.setCurrentItem(0);
                break;
            case R.id.tv_comments:
                vPager.setCurrentItem(2);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 selects child view 0 and page 1 selects child view 2, each clearing the
            // other. Child 1 of the row is never touched here.
            if (position == 0) {
                ll_category.getChildAt(0).setSelected(true);
                ll_category.getChildAt(2).setSelected(false);
            } else if (position == 1) {
                ll_category.getChildAt(2).setSelected(true);
                ll_category.getChildAt(0).setSelected(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
