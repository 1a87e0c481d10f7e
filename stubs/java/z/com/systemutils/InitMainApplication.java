// Stand-in for the maker's z.com.systemutils.InitMainApplication (the app's Application class).
package z.com.systemutils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用入口：保存应用实例、当前前台界面和 assets/config.properties 里的配置。
 */
public class InitMainApplication extends Application {

    /**
     * 当前在前台的界面，由 BaseActivity 和 BaseActivityFragmentBase 在 onCreate、onResume 时设置。
     */
    public static Context RUNNINGContext;

    private static InitMainApplication instance;
    private static Properties properties;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 应用的 Context
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * 配置文件 assets/config.properties，首次调用时读取
     */
    public static Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            try {
                InputStream in = instance.getAssets().open("config.properties");
                properties.load(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    /**
     * 配置项的值，没有时返回 ""
     */
    public static String getValbyKey(String key) {
        return getProperties().getProperty(key, "");
    }

    /**
     * 是否有已连接的网络
     */
    public static boolean gethaveNet() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
