/*
 * Loads the weather forecast once the screen is created and shows its "rows" in a list.
 * RequestData.getWeatherData returns the body on the main thread, and the anonymous callback
 * either fills the list or shows one of the two full-page tips. Each failure, including an empty
 * or missing "rows", goes through returnFailer, which hides the list and hands the code to
 * Common.showDiffView. onClick lets a tap on the no-data tip start the request again, and a tap on
 * the no-network tip open the phone settings.
 */
package com.dravevel.android.yingkou.activty.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.Common;
import com.dravevel.android.yingkou.dao.RequestData;
import com.dravevel.android.yingkou.dao.WeatherAdapter;

import java.util.List;
import java.util.Map;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 本类：天气预报<br>
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private LinearLayout llNoData, llNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_weather);
        setBaseInfo(getString(R.string.service_weather), true, "", null);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (ListView) findViewById(R.id.weather_lv);
        // The three views must be found before the request starts, because the callback touches
        // them.
        getData();
    }

    /** 获取天气数据并显示 */
    private void getData() {
        RequestData.getWeatherData(this, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                mListView.setVisibility(View.GONE);
                // hasData is always false here, so a failure always replaces the page with a tip
                // and never shows a toast. Code 2 shows the no-network tip and code 3 shows the
                // no-data tip.
                Common.showDiffView(llNoData, llNoNetwork, false, codeId);
            }

            @Override
            public void returnData(String result) {
                // A reply can be a non-empty JSON object with no rows, so RequestData counts it as
                // data. This check turns that case into the no-data tip.
                List<Map<String, Object>> rows = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                if (rows == null || rows.isEmpty()) {
                    // This is the callback's own returnFailer, so the list is hidden exactly as
                    // for a server failure.
                    returnFailer(3);
                    return;
                }
                // Both tips are hidden because an earlier failed attempt may have left one of them
                // showing before this retry succeeded.
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(new WeatherAdapter(WeatherActivity.this, rows));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                // A retry runs the whole request again and builds a new adapter when it succeeds.
                getData();
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            default:
                break;
        }
    }
}
