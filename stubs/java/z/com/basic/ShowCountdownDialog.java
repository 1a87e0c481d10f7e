// Stand-in for the maker's z.com.basic.ShowCountdownDialog: the loading dialog.
package z.com.basic;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class ShowCountdownDialog {

    private static ProgressDialog dialog;

    /**
     * 显示加载框（context 须为界面）
     */
    public static void showDialog(Context context) {
        hideDialog();
        dialog = ProgressDialog.show(context, null, "加载中…");
    }

    /**
     * 关闭加载框（打开时）
     */
    public static void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
