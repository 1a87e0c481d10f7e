/*
 * Shows an article or channel detail screen whose text comes from a network request and is
 * rendered by a bundled HTML page. onCreate reads extras from the Intent, then initView sets up
 * the views and the JavaScript-enabled WebView, then setData picks one of three request kinds. All
 * three share the iterface callback. On success it fills the header, saves the content under
 * "articleContent" in SpFile and loads the asset page. The click handler retries, opens settings,
 * sends a praise or opens sharing, using strType, strId and the strContent saved by the callback.
 */
package com.dravevel.android.yingkou.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.yingkou.activity.ShareActivity;
import com.dravevel.android.yingkou.dao.Common;
import com.dravevel.android.yingkou.dao.RequestData;

import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.jsfun.MWebChromeClient;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {


    private WebView mWebView;
    /**
     * All but strContent come from Intent extras and may be null. strContent stays null until a
     * successful response, so sharing before the data arrives passes a null content.
     */
    private String strId, strName, strChannel, strMethod, strType, strImage, strContent;
    private TextView tv_title, tv_date, tv_views;
    private LinearLayout llNoData, llNoNetwork, ll_main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_news_detail);
        Intent intent = getIntent();
        strId = intent.getStringExtra("id");
        strName = intent.getStringExtra("name");
        strChannel = intent.getStringExtra("channel");
        strMethod = intent.getStringExtra("method");
        strType = intent.getStringExtra("type");
        strImage = intent.getStringExtra("image");//分享图片
        setBaseInfo(strName, true, "", null);
        // initView must run before setData, because the request callback writes to views and
        // ll_main that initView looks up.
        initView();
        setData();
    }

    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_views = (TextView) findViewById(R.id.tv_views);
        //系统频道别传来否则就是美食行程
        if (HelpUtils.isnotNull(strChannel) || HelpUtils.isnotNull(strMethod)) {
            // The title and info row show only for a plain article, with neither channel nor
            // method given. returnData uses the same condition before filling them.
            tv_title.setVisibility(View.GONE);
            findViewById(R.id.ll_article_detail_info).setVisibility(View.GONE);
        }
        //初始化控件
        mWebView = (WebView) findViewById(R.id.webview_content);
        mWebView.requestFocus();
        // JavaScript must be on for the asset page and for the two bridge objects registered below
        // under the names "js" and "phone".
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置Js交互
        mWebView.addJavascriptInterface(new FunJavaScript(), "js");
        mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        mWebView.setWebChromeClient(new MWebChromeClient());
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
    }


    /*获取具体网络数据*/
    public void setData() {
        // Channel wins over method. With channel "a" and method "b" both set, only the
        // getChannelBycode request runs, with an empty id. With neither set, articleDetail is
        // requested by strId. This method is public so the no-data tip can rerun it.
        if (HelpUtils.isnotNull(strChannel)) {
            RequestData.setNewsDataofWeb(this, "", strChannel, "getChannelBycode", iterface);
        } else if (HelpUtils.isnotNull(strMethod)) {
            //只有方法就是旅行天下美食
            RequestData.getGoodOrFoodDetail(this, strMethod, strId, iterface);
        } else {
            RequestData.setNewsDataofWeb(this, strId, "", "articleDetail", iterface);
        }
    }


    /**
     * One callback is shared by all three request kinds in setData.
     */
    private RequestData.RequestInterface iterface = new RequestData.RequestInterface() {
        @Override
        public void returnFailer(int codeId) {
            // On failure the whole content area is hidden, and Common.showDiffView receives codeId
            // to choose between the no-data and no-network tips.
            ll_main.setVisibility(View.GONE);
            Common.showDiffView(llNoData, llNoNetwork, false, codeId);
        }

        @Override
        public void returnData(String result) {
            // Both tips are reset on success, which matters after a retry from a tip view.
            ll_main.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
            Map<String, Object> map = JsonParseUtil.json2Map(result);
            // When parsing fails and gives null, nothing else happens: the header stays empty and
            // the page is not loaded.
            if (map != null) {
                //设置点赞状态
                if (HelpUtils.isnotNull(strType)) {
                    // The praise buttons appear only when a type was passed, since the praise key
                    // is strType + strId.
                    setRights("2", NewsDetailActivity.this);
                    // A non-empty stored value for strType + strId selects state "4", otherwise
                    // "3". A successful praise in onClick also switches to "4".
                    setRightsSecondMenu(HelpUtils.isnotNull(SpFile.getString(strType + strId)) ? "4" : "3", NewsDetailActivity.this);
                }

                if (!HelpUtils.isnotNull(strChannel) && !HelpUtils.isnotNull(strMethod)) {
                    // Falls back to the name from the Intent when the response has no title.
                    tv_title.setText(HelpUtils.isnotNull(map.get("title")) ? map.get("title") + "" : strName);
                    // addtime must be epoch milliseconds written as digits, because it is turned
                    // into a string and parsed with Long.parseLong.
                    String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(map.get("addtime") + "")).toString();
                    tv_date.setText(date + " |");
                    tv_views.setText("共查看" + map.get("views") + "次");
                }
                // Kept in a field as well, so the share bundle can reuse it.
                strContent = HelpUtils.isnotNull(map.get("content")) ? map.get("content") + "" : "暂无详情信息";
                // The content must be stored before the page loads, because it is handed over
                // through SpFile under "articleContent", not through the URL.
                SpFile.putString("articleContent", strContent);
                mWebView.loadUrl("file:///android_asset/web/ArticleDetail.html");
            }

        }


    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                setData();
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting(); /*跳转到设置*/
                break;
            case R.id.z_main_btn_top_right_second:/*点赞*/
                StatService.onEvent(NewsDetailActivity.this, "btn_praise", "pass", 1);
                // Counts as already praised only when the stored value equals strType + strId
                // itself.
                if (SpFile.getString(strType + strId).equals(strType + strId)) {
                    ShowToast.showText("亲，您已经赞过了哦！");
                } else {
                    if (InitMainApplication.gethaveNet()) {
                        RequestData.CommitPraise(NewsDetailActivity.this, strType, strId, new RequestData.RequestInterface() {
                            @Override
                            public void returnFailer(int codeId) {
                                ShowToast.showText("谢谢您的支持，点赞失败，请稍后再试哦~");
                            }

                            @Override
                            public void returnData(String result) {
                                // A successful praise only switches the menu state here. It writes
                                // nothing to SpFile.
                                setRightsSecondMenu("4", NewsDetailActivity.this);
                            }
                        });
                    } else {
                        ShowToast.showText(getString(R.string.tip_for_setting_net));
                    }
                }
                break;
            case R.id.z_main_btn_top_menu:
                if (InitMainApplication.gethaveNet()) {
                    StatService.onEvent(NewsDetailActivity.this, "btn_share", "pass", 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", strName);
                    bundle.putString("content", strContent);
                    bundle.putString("imageUrl", strImage);
                    // Opens the share screen with title, content and image, using request code 1.
                    PhoneUtils.hrefActivity(this, new ShareActivity(), bundle, 1);
                } else {
                    ShowToast.showText(getString(R.string.tip_for_setting_net));
                }
                break;
        }
    }


}
