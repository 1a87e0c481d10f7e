/*
 * Shows a survey page for one of three area types. On setup it reads the "type" argument and
 * requests a content channel chosen from that type. It saves the returned content in SpFile under
 * the channel code, then loads a matching bundled HTML page into a JavaScript-enabled WebView. The
 * type picks both the channel and the page number.
 */
package com.dravevel.android.yingkou.fragment;

import android.view.View;
import android.webkit.WebView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.RequestData;

import org.json.JSONObject;

import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.jsfun.MWebChromeClient;
import z.com.systemutils.HelpUtils;

public class SurveyFragment extends BaseFragment {

    private WebView mWebView;


    int REQUESTKEY = 0;
    private String strType;

    private String channel;

    //服务器请求数据
    @Override
    protected void getDataAndShow() {
        // Any type other than "city" or "town", including an unknown one, falls to the last
        // branch; strType must already be set, which prepare does before calling this.
        if (strType.equals("city")) {
            channel = "ykfirstknow_01";
        } else if (strType.equals("town")) {
            channel = "ykfirstknow_03";
        } else {
            channel = "ykfirstknow_02";
        }

        // A failure passes its code to showDiffView and loads no page.
        RequestData.setNewsDataofWeb(getActivity(), "", channel, "getChannelBycode", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                showDiffView(false, codeId);
            }

            @Override
            public void returnData(String result) {

                // Loading and both tip views are cleared as soon as any reply arrives, before the
                // JSON is checked, so a reply that fails to parse leaves the WebView empty.
                hideLoading();
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);


                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj != null) {
                        // A missing "content" key makes getString throw, which the catch below
                        // swallows, so no page loads; content that HelpUtils.isnotNull rejects
                        // also skips the load.
                        if (HelpUtils.isnotNull(obj.getString("content"))) {
                            // The content is stored under the channel code before the page load
                            // starts.
                            SpFile.putString(channel, obj.getString("content"));

                            int surveyNumber;
                            // Same mapping as the channel choice: city gives survey1.html, town
                            // survey3.html, anything else survey2.html, matching the channel
                            // suffixes 01, 03 and 02.
                            if (strType.equals("city")) {
                                surveyNumber = 1;
                            } else if (strType.equals("town")) {
                                surveyNumber = 3;
                            } else {
                                surveyNumber = 2;
                            }
                            mWebView.loadUrl("file:///android_asset/web/survey" + surveyNumber + ".html");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void prepare(View v) {
        setTipView(v);
        mWebView = (WebView) v.findViewById(R.id.fragment_survey_webview);
        mWebView.requestFocus();

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Two Java objects are exposed to page scripts under the names "js" and "phone".
        mWebView.addJavascriptInterface(new FunJavaScript(), "js");
        mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        mWebView.setWebChromeClient(new MWebChromeClient());
        // Read before getDataAndShow, which branches on it.
        strType = this.getArguments().getString("type");
        getDataAndShow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_survey;
    }
}
