// Stand-in for the maker's z.com.systemutils.HelpUtils: small helpers.
package z.com.systemutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 公用小工具
 */
public class HelpUtils {

    /**
     * 非空判断：null、空白文字和文字 "null" 都算空
     */
    public static boolean isnotNull(Object o) {
        if (o == null) {
            return false;
        }
        String s = o.toString().trim();
        return s.length() > 0 && !s.equals("null");
    }

    /**
     * 打印日志
     */
    public static void p(String msg) {
        Log.i("HelpUtils", "" + msg);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputBoard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 读取图片文件；无法解码时抛出 IllegalArgumentException
     */
    public static Bitmap getBitmapbyFilePath(String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            throw new IllegalArgumentException("无法解码图片：" + path);
        }
        return bmp;
    }

    /**
     * 一个未用过的 view id
     */
    public static int getIntOnlyOne() {
        return View.generateViewId();
    }
}
