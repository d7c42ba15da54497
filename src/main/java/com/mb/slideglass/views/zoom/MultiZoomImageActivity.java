/*
 * Shows images given by URL as swipeable pages, one ZoomImageView each, with a "current/total"
 * counter. getLaunchIntent copies the URL list and start index into extras; onCreate reads them
 * back, gives the ViewPager an adapter that builds and loads each page when the pager asks for it,
 * and keeps the counter in step with the selected page. Tapping an image closes the screen.
 */
package com.mb.slideglass.views.zoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图查看：左右滑动、双指缩放，点击图片返回
 */
public class MultiZoomImageActivity extends Activity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    public static Intent getLaunchIntent(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, MultiZoomImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<String>(urls));
        intent.putExtra(EXTRA_INDEX, index);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multi_zoom_image);
        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final TextView tv_index = (TextView) findViewById(R.id.tv_index);
        ViewPager vp_images = (ViewPager) findViewById(R.id.vp_images);
        vp_images.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the page view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView image = new ZoomImageView(MultiZoomImageActivity.this);
                // ImageLoader sets the loaded image through setImageDrawable or setImageBitmap,
                // which ZoomImageView overrides to refit the image to the page.
                ImageLoader.getInstance().displayImage(urls.get(position), image, App.app.getOptions());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ZoomImageView turns only a confirmed single tap into a click, so a
                        // double tap zooms without closing.
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + urls.size());
            }
        });
        // onPageSelected does not report a start page that is already current, as with index 0, so
        // the counter is set directly: index 2 of 5 shows 3/5.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        tv_index.setText((index + 1) + "/" + urls.size());
        vp_images.setCurrentItem(index);
    }
}
