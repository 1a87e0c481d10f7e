/*
 * Shows the service home screen as six tiles and sends each tap to its own screen. initView finds
 * the tiles and registers this activity as their click listener. onClick switches on the view id,
 * plays a scale animation on the tapped tile, and launches the target through
 * PhoneUtils.hrefActivity, passing a Bundle where the target reads one.
 */
package com.dravevel.android.yingkou.activty.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.activity.OneListActivity;
import com.dravevel.android.yingkou.activity.OptionsActivity;

import z.com.basic.ZAnimation;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

/**
 * 服务首页
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tile containers. Each one is also the view that is animated when it is tapped.
     */
    private LinearLayout service_guide;//导游
    private LinearLayout service_weather;//气象
    private LinearLayout service_complaint;//投诉

    private LinearLayout service_consult;//资讯
    private LinearLayout service_agency;//旅行社
    private LinearLayout service_air;//空气质量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initView();
    }

    public void initView() {
        service_guide = (LinearLayout) findViewById(R.id.ll_service_guide);
        service_weather = (LinearLayout) findViewById(R.id.ll_service_weather);
        service_consult = (LinearLayout) findViewById(R.id.ll_service_consult);
        service_agency = (LinearLayout) findViewById(R.id.ll_service_agency);
        service_air = (LinearLayout) findViewById(R.id.ll_service_air);
        service_complaint = (LinearLayout) findViewById(R.id.ll_service_complaint);

        service_guide.setOnClickListener(this);
        service_weather.setOnClickListener(this);
        service_consult.setOnClickListener(this);
        service_agency.setOnClickListener(this);
        service_air.setOnClickListener(this);
        service_complaint.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Any id not listed falls to default and does nothing.
        switch (v.getId()) {
            //返回
            case R.id.service_ib_back:
                // Closes this screen and returns to the previous one.
                finish();
                break;

            case R.id.ll_service_guide:
                // Each tile case starts the same scale animation on its own tile before
                // navigating. All six cases share the same values.
                ZAnimation.setScaleAnima(service_guide, 0.8f, 0.8f, 1.0f, 1.0f, 200);
                Bundle tourist_guide = new Bundle();
                tourist_guide.putString("title", getString(R.string.service_guide));
                // The guide and agency tiles both open OneListActivity with isGuideLeader true.
                // They differ by title and by the agency's type of travel, which the guide tile
                // leaves out.
                tourist_guide.putBoolean("isGuideLeader", true);
                PhoneUtils.hrefActivity(ServiceActivity.this, new OneListActivity(), tourist_guide, 0);
                break;

            case R.id.ll_service_weather:
                ZAnimation.setScaleAnima(service_weather, 0.8f, 0.8f, 1.0f, 1.0f, 200);
                PhoneUtils.hrefActivity(ServiceActivity.this, new WeatherActivity(), 0);
                break;

            case R.id.ll_service_complaint:
                ZAnimation.setScaleAnima(service_complaint, 0.8f, 0.8f, 1.0f, 1.0f, 200);
                // The complaint tile opens AdviceTownActivity rather than the complaint form
                // itself.
                PhoneUtils.hrefActivity(ServiceActivity.this, new AdviceTownActivity(), 0);
                break;


            case R.id.ll_service_consult:
                ZAnimation.setScaleAnima(service_consult, 0.8f, 0.8f, 1.0f, 1.0f, 200);
                Bundle consult = new Bundle();
                // The consult tile opens OptionsActivity with the integer type 3, which that
                // activity reads.
                consult.putInt("type", 3);
                PhoneUtils.hrefActivity(ServiceActivity.this, new OptionsActivity(), consult, 0);
                break;

            case R.id.ll_service_agency:
                ZAnimation.setScaleAnima(service_agency, 0.8f, 0.8f, 1.0f, 1.0f, 200);
                Bundle travel = new Bundle();
                travel.putString("title", getString(R.string.service_agency));
                travel.putString("type", "travel");
                travel.putBoolean("isGuideLeader", true);
                PhoneUtils.hrefActivity(ServiceActivity.this, new OneListActivity(), travel, 0);
                break;

            case R.id.ll_service_air:
                ZAnimation.setScaleAnima(service_air, 0.8f, 0.8f, 1.0f, 1.0f, 200);
                // Opens AqiActivity with no extras.
                PhoneUtils.hrefActivity(ServiceActivity.this, new AqiActivity(), 0);
                break;

            default:
                break;
        }
    }
}
