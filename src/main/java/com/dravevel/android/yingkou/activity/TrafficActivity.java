/*
 * Shows traffic information in a WebView that loads the bundled traffic.html, with JavaScript
 * enabled and two objects exposed to the page as "js" and "phone". The page is shown only when at
 * least one of six traffic keys in SpFile has a value; otherwise the no-data panel appears. A
 * click requests all six categories through RequestData. Each success re-runs that check, and each
 * failure shows the no-data panel.
 */
package com.dravevel.android.yingkou.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.RequestData;

import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.jsfun.MWebChromeClient;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;

/**
 *  交通主页面
 */

public class TrafficActivity  extends BaseActivity {

    private WebView mWebView;
    private LinearLayout llNoData,llNoNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.fragment_survey);
        setBaseInfo(getString(R.string.main_traffic), true, "", null);
        llNoData=(LinearLayout)findViewById(R.id.ll_tip_no_data);
        llNoNet=(LinearLayout)findViewById(R.id.ll_tip_no_network);

        mWebView=(WebView)findViewById(R.id.fragment_survey_webview);
        mWebView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new FunJavaScript(), "js");
        mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        mWebView.setWebChromeClient(new MWebChromeClient());
        // The loading tip is hidden at once, so there is no loading state while the page loads.
        findViewById(R.id.ll_tip_loading).setVisibility(View.GONE);
        getDataAndShow();
    }

    /**
     * 展示数据
     */
    private void getDataAndShow() {
        // One non-empty key out of the six is enough to load the page.
        if (HelpUtils.isnotNull(SpFile.getString("ykairport"))
                || HelpUtils.isnotNull(SpFile.getString("ykrailway"))
                || HelpUtils.isnotNull(SpFile.getString("ykroad"))
                || HelpUtils.isnotNull(SpFile.getString("ykport"))
                || HelpUtils.isnotNull(SpFile.getString("ykcompany"))
                || HelpUtils.isnotNull(SpFile.getString("ykbusline"))) {
            mWebView.loadUrl("file:///android_asset/web/traffic.html");
        } else {
            mWebView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any click starts all six requests without checking the view. Each success calls returnData,
     * so the page can reload up to six times.
     */
    public void onClick(View v) {
        RequestData.getTrafficData(this, "ykairport",iterface);
        RequestData.getTrafficData(this, "ykrailway", iterface);
        RequestData.getTrafficData(this, "ykroad", iterface);
        RequestData.getTrafficData(this, "ykport", iterface);
        RequestData.getTrafficData(this, "ykcompany", iterface);
        RequestData.getTrafficData(this, "ykbusline", iterface);
    }

    private RequestData.RequestInterface iterface = new RequestData.RequestInterface() {

        @Override
        public void returnFailer(int codeId) {
            // A single failed category hides the page, even if data cached for another category
            // was already showing.
            mWebView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void returnData(String result) {
            // The result string is not used. The page is shown again only if getDataAndShow finds
            // a key with a value, and otherwise that method hides it again.
            mWebView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            getDataAndShow();
        }
    };

}
