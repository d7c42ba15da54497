package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.SpeakersAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.SpeakersBean;

import java.util.List;

/**
 * 嘉宾介绍
 */

public class SpeakerActivity extends BaseActivity  {

    /**
     * Package-visible rather than private because the ViewBinder assigns these fields directly
     * from the same package.
     */
    ImageButton back;
    TextView title;
    GridView lvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker);
        // Must run after setContentView, because binding looks the views up in the activity's
        // current content.
        ButterKnife.bind(this);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        // Declared final so the click listener below can read the same list the adapter displays.
        final List<SpeakersBean> guestsList = (List<SpeakersBean>) getIntent().getSerializableExtra("Guests");

        SpeakersAdapter adapter = new SpeakersAdapter(this, guestsList, R.layout.meet_speakers); // 创建adapter
        lvList.setAdapter(adapter);
        title.setText(getValue(R.string.guest_introduction));
        // The position indexes guestsList directly, so the grid's item order must match the list
        // order the adapter was given.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("Content", (guestsList.get(position).getContent()));
                intent.putExtra("GuestImg", (guestsList.get(position).getGuestImg()));
                intent.putExtra("Name", guestsList.get(position).getName());
                intent.setClass(SpeakerActivity.this,VIPSpeakerActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Invoked by the binder's debounced back-button listener.
     */
    public void onViewClicked() {
        finish();
    }
}
