// Plain stand-in for AMap's route screen basic.amaputil.zRouteActivity (a map renderer): shows the destination it was given.
package basic.amaputil;

import android.os.Bundle;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;

import z.com.systemutils.BaseActivity;

/**
 * 路线界面。extras："endPoints" 终点 "纬度,经度"，"endAddr" 终点名称，"bgColor" 标题栏颜色资源 id
 */
public class zRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.z_route_activity);
        setBaseInfo("路线", true, "", null);
        int bgColor = getIntent().getIntExtra("bgColor", 0);
        if (bgColor != 0) {
            findViewById(R.id.z_main_rl_title).setBackgroundResource(bgColor);
        }
        ((TextView) findViewById(R.id.z_route_tv_destination)).setText("目的地：" + getIntent().getStringExtra("endAddr")
                + "\n" + getIntent().getStringExtra("endPoints"));
    }
}
