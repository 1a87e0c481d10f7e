// Stand-in for the maker's z.com.jsfun.FunJavaScriptfunction: the web pages' object "phone".
package z.com.jsfun;

import android.webkit.JavascriptInterface;

import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 * 网页通过 phone.callPhone(tel) 打开拨号界面
 */
public class FunJavaScriptfunction {

    @JavascriptInterface
    public void callPhone(String tel) {
        PhoneUtils.justCall(InitMainApplication.RUNNINGContext, tel);
    }
}
