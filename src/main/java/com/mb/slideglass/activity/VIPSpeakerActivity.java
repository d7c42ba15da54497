/*
 * Shows one guest's profile. The name, image URL and HTML body all come from the launching
 * intent's extras. The image loads through Universal Image Loader and the body renders in a
 * WebView with JavaScript enabled. The activity registers itself with AppManager, and its back
 * button finishes it.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VIPSpeakerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_speaker);

        AppManager.getAppManager().addActivity(this);

        TextView title = (TextView) findViewById(R.id.title);
        TextView tv_titles = (TextView) findViewById(R.id.tv_titles);
        WebView tv_content = (WebView) findViewById(R.id.tv_content);
        ImageView iv_image = (ImageView) findViewById(R.id.iv_image);

        String content = getIntent().getStringExtra("Content");
        String name = getIntent().getStringExtra("Name");
        String imageUrl = getIntent().getStringExtra("GuestImg");
        Log.i("Home", imageUrl);
        ImageLoader.getInstance().displayImage(imageUrl,iv_image);

        title.setText("嘉宾介绍");
        tv_titles.setText(name);

        tv_content.getSettings().setJavaScriptEnabled(true);
        // An empty base URL and a null history URL make the WebView render the content string as
        // UTF-8 HTML, and relative links in it have no base page to resolve against.
        tv_content.loadDataWithBaseURL("",content,"text/html","utf-8",null);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
