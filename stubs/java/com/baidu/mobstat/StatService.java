// Stand-in for Baidu's com.baidu.mobstat.StatService (statistics service): it only logs what it is given.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * 统计：只写日志
 */
public class StatService {

    private static final String TAG = "StatService";

    public static void onEvent(Context context, String event, String label, int count) {
        Log.d(TAG, "onEvent " + event + " " + label + " " + count);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
