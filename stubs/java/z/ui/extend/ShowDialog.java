// Stand-in for the maker's z.ui.extend.ShowDialog: confirm and input dialogs.
package z.ui.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 对话框
 */
public class ShowDialog {

    /**
     * 在前台界面上显示带一个输入框的对话框，点确定把输入的文字交给 fun.success
     */
    public static void showEditDialog(String title, String message, String hint, final CompleteFuncData fun) {
        Context ctx = InitMainApplication.RUNNINGContext;
        final EditText et = new EditText(ctx);
        et.setHint(hint);
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fun.success(et.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 提示对话框，点确定调用 fun.success("")
     */
    public static void showDialog(Activity activity, String title, String message, final CompleteFuncData fun) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fun.success("");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
