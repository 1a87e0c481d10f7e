// Stand-in for the maker's z.com.jsfun.FunJavaScript: the web pages' object "js".
package z.com.jsfun;

import android.webkit.JavascriptInterface;

import z.com.basic.SpFile;

/**
 * 网页通过 js.getValue(key) 读取界面事先存在 SpFile 中的内容
 */
public class FunJavaScript {

    @JavascriptInterface
    public String getValue(String key) {
        return SpFile.getString(key);
    }
}
