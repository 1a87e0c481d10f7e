// Stand-in for the maker's com.android.daqsoft.share.common.DoShare: uses Android's own share sheet instead of the social SDKs.
package com.android.daqsoft.share.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.Properties;

/**
 * 分享
 */
public class DoShare {

    /**
     * 用系统分享（ACTION_SEND 文字）分享标题、内容和链接，然后回调 back.returnData(true)。
     * type、properties、imageUrl 和 bmp 是各社交平台 SDK 用的，这里不用。
     */
    public static void onlyTextImage(Activity activity, int type, Properties properties, String title,
                                     String content, String link, String imageUrl, Bitmap bmp, BackInterface back) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content + " " + link);
        activity.startActivity(Intent.createChooser(send, "分享到"));
        back.returnData(true);
    }
}
