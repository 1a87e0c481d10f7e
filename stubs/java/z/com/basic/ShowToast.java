// Stand-in for the maker's z.com.basic.ShowToast.
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

/**
 * 提示文字
 */
public class ShowToast {

    /**
     * 用应用 Context 显示一条短提示
     */
    public static void showText(String text) {
        Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
