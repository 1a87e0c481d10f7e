// Stand-in for the maker's z.com.basic.SpFile: the app's SharedPreferences "spfile".
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.InitMainApplication;

/**
 * 本地保存的键值
 */
public class SpFile {

    private static SharedPreferences sp() {
        return InitMainApplication.getContext().getSharedPreferences("spfile", Context.MODE_PRIVATE);
    }

    /**
     * 保存
     */
    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * 读取，没有时返回 ""
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }
}
