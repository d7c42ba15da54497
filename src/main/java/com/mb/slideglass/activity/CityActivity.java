/*
 * Lets the user pick a city, either the located city held in App.cityName or one from the
 * city_list resource array. The choice goes back to the caller under CityName with RESULT_OK. The
 * current city passed in the City extra is only displayed. Leaving by Back finishes without
 * setting a result.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;

import java.util.Arrays;
import java.util.List;

/**
 * 功能描述: 选择城市，extra City 为当前城市；选中的城市以 CityName 返回首页
 */
public class CityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<String> cityList;
    private TextView tv_location_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city);
        AppManager.getAppManager().addActivity(this);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText(getValue(R.string.select_city));

        String city = getIntent().getStringExtra("City");
        TextView tv_current_city = (TextView) findViewById(R.id.tv_current_city);
        // A missing or empty City extra shows the no-city text after the current-city label.
        tv_current_city.setText(getValue(R.string.current_city) + (TextUtils.isEmpty(city) ? getValue(R.string.no_city) : city));
        // 定位到的城市，点击即选中
        tv_location_city = (TextView) findViewById(R.id.tv_location_city);
        tv_location_city.setText(TextUtils.isEmpty(App.cityName) ? getValue(R.string.no_city) : App.cityName);
        tv_location_city.setOnClickListener(this);

        // The adapter shows the resource array in its own order, so a clicked position indexes
        // cityList directly in onItemClick.
        cityList = Arrays.asList(getResources().getStringArray(R.array.city_list));
        ListView lv_city = (ListView) findViewById(R.id.lv_city);
        lv_city.setAdapter(new ArrayAdapter<String>(this, R.layout.item_city, R.id.tv_name, cityList));
        lv_city.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_location_city:
                // The located-city label may show the no-city placeholder. Checking App.cityName
                // here keeps that placeholder from ever being returned as a city.
                if (!TextUtils.isEmpty(App.cityName)) {
                    selectCity(App.cityName);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectCity(cityList.get(position));
    }

    /** 返回选中的城市 */
    private void selectCity(String cityName) {
        // Both click paths end here, so the result key and result code are set in one place.
        Intent data = new Intent();
        data.putExtra("CityName", cityName);
        setResult(RESULT_OK, data);
        finish();
    }
}
