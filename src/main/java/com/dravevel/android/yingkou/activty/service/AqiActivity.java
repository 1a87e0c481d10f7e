/*
 * Shows air-quality readings for one area. onCreate binds the text views, then getData requests
 * the air data through RequestData and hands the parsed JSON map to setData, which fills each
 * view. A reply carrying a non-empty "msg" field is shown as a toast instead of being displayed.
 * Request failures show a toast chosen by the failure code. setData closes the countdown dialog
 * once the views are filled.
 */
package com.dravevel.android.yingkou.activty.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.RequestData;

import java.util.Map;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;

public class AqiActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvArea;
    private TextView tvAQI;
    private TextView tvAdvice;
    private TextView tvInfluence;
    private TextView tvPM2_5;
    private TextView tvPM10;
    private TextView tvNO2;
    private TextView tvSO2;
    private TextView tvO3;
    private TextView tvCO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi);
        initView();
        getData();
    }

    private void initView() {
        tvArea = (TextView) findViewById(R.id.aqi_tv_area);
        tvAQI = (TextView) findViewById(R.id.aqi_tv_exp);
        tvAdvice = (TextView) findViewById(R.id.aqi_tv_advice);
        tvInfluence = (TextView) findViewById(R.id.aqi_tv_influence);
        tvPM2_5 = (TextView) findViewById(R.id.aqi_tv_pm2_5);
        tvPM10 = (TextView) findViewById(R.id.aqi_tv_pm10);
        tvNO2 = (TextView) findViewById(R.id.aqi_tv_no2);
        tvSO2 = (TextView) findViewById(R.id.aqi_tv_so2);
        tvO3 = (TextView) findViewById(R.id.aqi_tv_o3);
        tvCO = (TextView) findViewById(R.id.aqi_tv_co);
        // The advice and influence lines stay hidden, and setData never writes to them.
        tvAdvice.setVisibility(View.GONE);
        tvInfluence.setVisibility(View.GONE);
    }

    public void getData() {
        RequestData.getAirData(this, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                String msg;
                // Per the inline notes, failure code 2 means no network. Every other code gets the
                // generic retry message.
                if (codeId == 2) {
                    msg = "暂无网络，请先设置网络再查看！";//无网
                } else {
                    msg = "暂未获取到相关数据，请稍后再试！";//空数据
                }
                ShowToast.showText(msg);
            }

            @Override
            public void returnData(String result) {
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                // A non-empty msg field replaces the whole display: its text is toasted and
                // setData is not called.
                if (HelpUtils.isnotNull(map.get("msg"))) {
                    ShowToast.showText(map.get("msg") + "");
                } else {
                    setData(map);
                }
            }
        });
    }

    public void setData(Map<String, Object> map) {
        String name = "";
        String nowQuality = "";
        String pm25 = "";
        String pm10 = "";
        String no2 = "";
        String so2 = "";
        String o3 = "";
        String co = "";

        // The area falls back to a fixed city name when the reply has none.
        name = (HelpUtils.isnotNull(map.get("area"))) ? (map.get("area") + "") : ("营口市");
        tvArea.setText(name);


        int aqi = 0;
        // The assignment inside the ternary sets aqi only when the field is present. Otherwise aqi
        // stays 0 and the index shown is "0", which the bands below grade as 优.
        String nowExp = (HelpUtils.isnotNull(map.get("aqi"))) ? (aqi = Integer.parseInt(map.get("aqi").toString())) + "" : "0";

        // The bands are half-open ranges: below 51, 51–100, 101–150, 151–200 and 201–300, with
        // anything from 301 up as 严重. For example, aqi 120 fails the first two tests and lands in
        // 101–150, giving 轻度.
        if (aqi < 51) {
            nowQuality = "优";
        } else if (aqi >= 51 && aqi < 101) {
            nowQuality = "良";
        } else if (aqi >= 101 && aqi < 151) {
            nowQuality = "轻度";
        } else if (aqi >= 151 && aqi < 201) {
            nowQuality = "中度";
        } else if (aqi >= 201 && aqi < 301) {
            nowQuality = "重度";
        } else {
            nowQuality = "严重";
        }
        // A quality label sent by the server overrides the band computed above, which only serves
        // as a fallback.
        nowQuality = (HelpUtils.isnotNull(map.get("quality"))) ? (map.get("quality") + "") : (nowQuality);
        tvAQI.setText(nowExp + " " + nowQuality);


        // Each pollutant is read from its 24-hour field. A missing value shows the placeholder 暂无,
        // still followed by the unit suffix.
        pm25 = (HelpUtils.isnotNull(map.get("pm2_5_24h"))) ? (map.get("pm2_5_24h") + "") : ("暂无");
        tvPM2_5.setText(pm25 + "ug/m³");
        pm10 = (HelpUtils.isnotNull(map.get("pm_10_24h"))) ? (map.get("pm_10_24h") + "") : ("暂无");
        tvPM10.setText(pm10 + "ug/m³");
        no2 = (HelpUtils.isnotNull(map.get("no2_24h"))) ? (map.get("no2_24h") + "") : ("暂无");
        tvNO2.setText(no2 + "ug/m³");
        so2 = (HelpUtils.isnotNull(map.get("so2_24h"))) ? (map.get("so2_24h") + "") : ("暂无");
        tvSO2.setText(so2 + "ug/m³");
        o3 = (HelpUtils.isnotNull(map.get("o3_24h"))) ? (map.get("o3_24h") + "") : ("暂无");
        tvO3.setText(o3 + "ug/m³");
        co = (HelpUtils.isnotNull(map.get("co_24h"))) ? (map.get("co_24h") + "") : ("暂无");
        tvCO.setText(co + "ug/m³");
        // The loading dialog is hidden only after every field has been written.
        ShowCountdownDialog.hideDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back button is handled here; it closes the screen, and other ids are
            // ignored.
            case R.id.aqi_ib_back:
                finish();
                break;
        }
    }
}
