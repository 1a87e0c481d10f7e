// Plain stand-in for AMap's navigation screen basic.amaputil.zNaviRouteActivity (a map renderer): shows the destination it was given.
package basic.amaputil;

import android.os.Bundle;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;

import z.com.systemutils.BaseActivity;

/**
 * 导航界面。extra："endPoints" 终点 "纬度,经度"
 */
public class zNaviRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.z_route_activity);
        setBaseInfo("导航", true, "", null);
        ((TextView) findViewById(R.id.z_route_tv_destination)).setText("目的地：" + getIntent().getStringExtra("endPoints"));
    }
}
