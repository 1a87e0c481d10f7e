// Stand-in for the maker's z.com.jsfun.MWebChromeClient.
package z.com.jsfun;

import android.webkit.WebChromeClient;

/**
 * 网页界面使用的 WebChromeClient
 */
public class MWebChromeClient extends WebChromeClient {
}
