// Stand-in for the maker's cn.dravevel.ylh.frame.WebActivity: a web page under the title bar.
package cn.dravevel.ylh.frame;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;

import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.jsfun.MWebChromeClient;
import z.com.systemutils.BaseActivity;

/**
 * 网页界面。extras："htmlUrl" 地址，"title" 标题，"textColor"、"backgroundColor" 标题栏文字和背景的颜色资源 id
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.z_web_activity);
        Intent intent = getIntent();
        setBaseInfo(intent.getStringExtra("title"), true, "", null);
        int textColor = intent.getIntExtra("textColor", 0);
        if (textColor != 0) {
            ((TextView) findViewById(R.id.z_main_tv_title)).setTextColor(getResources().getColor(textColor));
            ((TextView) findViewById(R.id.z_main_btn_top_back)).setTextColor(getResources().getColor(textColor));
        }
        int backgroundColor = intent.getIntExtra("backgroundColor", 0);
        if (backgroundColor != 0) {
            findViewById(R.id.z_main_rl_title).setBackgroundResource(backgroundColor);
        }
        WebView webView = (WebView) findViewById(R.id.z_web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new FunJavaScript(), "js");
        webView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        webView.setWebChromeClient(new MWebChromeClient());
        webView.loadUrl(intent.getStringExtra("htmlUrl"));
    }
}
