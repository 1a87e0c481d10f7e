// Stand-in for AMap's locating helper basic.amaputil.ALocation: reads Android's last known location instead.
package basic.amaputil;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.List;

/**
 * 定位：取 GPS、再取网络的最后已知位置，发给 handler：what=963 且 obj 为 AMapLocation，没有位置时 what=-963
 */
public class ALocation {

    private Context context;
    private Handler handler;
    private boolean active;

    public ALocation(Context context, String key, Handler handler) {
        this.context = context;
        this.handler = handler;
        initLocation(null);
    }

    /**
     * 开始（重新）定位；listener 是原库的定位监听，这里不用
     */
    public void initLocation(Object listener) {
        active = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // 没有定位权限，按无位置处理
        }
        Message msg = Message.obtain();
        if (last == null) {
            msg.what = -963;
        } else {
            AMapLocation location = new AMapLocation(last);
            try {
                List<Address> list = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address address = list.get(0);
                    location.setAddress(address.getAddressLine(0));
                    location.setCity(address.getLocality());
                    location.setCityCode(address.getPostalCode());
                }
            } catch (IOException e) {
                // 无法查询地址，只给经纬度
            }
            msg.what = 963;
            msg.obj = location;
        }
        if (active) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 停止定位：之后不再发送结果
     */
    public void deActivate() {
        active = false;
    }
}
