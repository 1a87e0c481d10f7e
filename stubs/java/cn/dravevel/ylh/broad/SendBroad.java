// Stand-in for the maker's cn.dravevel.ylh.broad.SendBroad.
package cn.dravevel.ylh.broad;

import android.content.Context;
import android.content.Intent;

/**
 * 发送广播
 */
public class SendBroad {

    /**
     * 广播搜索关键字：action "com.dravevel.android.doSearch"，extra "key"
     */
    public static void sendDoSearch(Context context, String key) {
        context.sendBroadcast(new Intent("com.dravevel.android.doSearch").putExtra("key", key));
    }
}
