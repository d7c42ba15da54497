/*
 * Shows a swipeable run of full-screen guide images and, from the last image only, lets the user
 * mark the guide as seen and move on to the main screen. An inline PagerAdapter builds one
 * ImageView for each entry of IMAGES. A page listener shows or hides the enter button, and the
 * button's click stores the flag, starts MainActivity and closes this screen.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SPUtils;

/**
 * 功能描述: 首次运行的引导页，最后一页"立即体验"进入主界面
 */
public class GuideActivity extends BaseActivity {
    /**
     * Drawables shown in page order; the array length sets both the page count and which index
     * counts as last (length - 1, so 2 here).
     */
    private static final int[] IMAGES = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    private Button btn_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        AppManager.getAppManager().addActivity(this);
        ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(GuideActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(IMAGES[position]);
                // The adapter has to attach the page to the container itself; destroyItem removes
                // the same view when the pager drops it.
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This only runs when the selected page changes, so before any swipe the button's
                // state comes from the layout.
                btn_enter.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before leaving; finish() afterwards keeps Back from returning
                // to the guide.
                SPUtils.put(GuideActivity.this, "isFirstRun", true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
