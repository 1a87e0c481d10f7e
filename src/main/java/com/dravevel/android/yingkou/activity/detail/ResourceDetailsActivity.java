/*
 * Shows one resource (a scenic spot or another type) with a picture carousel, price, purchase
 * link, address with distance, hours and rich-text info. onCreate reads id, name and type, builds
 * the views, starts getDetailData and sets the praise menu state at once. The detail callback
 * either shows a server "msg" or passes the map to setData. setData fills the views, stores URLs
 * in the tags of the 720 and buy buttons, and sets strLat, strLng, phone, strAddress and strImage.
 * onClick later reads these for navigation, calling, sharing and opening links. The rich text is
 * stored in SpFile under "articleContent" and then shown by loading a bundled HTML page.
 */
package com.dravevel.android.yingkou.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import cn.dravevel.ylh.frame.WebActivity;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.yingkou.activity.ShareActivity;
import com.dravevel.android.yingkou.dao.RequestData;

import java.util.List;
import java.util.Map;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;

public class ResourceDetailsActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView = null;
    private PicsandcirclePageView mImages;
    private TextView tvAddr, tvDistance, tvPrice, tvPriceDesc, tvType, tvTime;
    private ImageButton ibtnCall;
    private Button btnBuy, btnFullView;
    private LinearLayout llPrice;
    /**
     * strAddress and strImage are set only in setData. Sharing before the data arrives passes null
     * for both.
     */
    private String strId, strName, strType, strAddress, strImage;
    /**
     * Filled from the response fields "y" and "x", or "0" when they are empty.
     */
    private String strLat,strLng;
    /**
     * Built by string concatenation, so a missing field becomes the text "null".
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_resource_detail);
        Bundle bundle = getIntent().getExtras();
        strId = bundle.getString("id");
        strName = bundle.getString("name");
        strType = bundle.getString("type");
        setBaseInfo(strName, true, "", null);
        initView();
        getDetailData();
        // Unlike NewsDetailActivity, the praise buttons are set up at once, without waiting for
        // the detail response.
        setRights("2", ResourceDetailsActivity.this);
        setRightsSecondMenu(HelpUtils.isnotNull(SpFile.getString(strType +strId)) ? "4" : "3", ResourceDetailsActivity.this);

    }

    private void initView() {
        mImages = (PicsandcirclePageView) findViewById(R.id.detail_image);
        tvAddr = (TextView) findViewById(R.id.detail_tv_addr);
        tvDistance = (TextView) findViewById(R.id.detail_tv_distance);
        tvPrice = (TextView) findViewById(R.id.detail_tv_price);
        tvPriceDesc=(TextView) findViewById(R.id.detail_tv_price_des);
        ibtnCall = (ImageButton) findViewById(R.id.detail_ibtn_call);
        ibtnCall.setOnClickListener(this);
        tvType = (TextView) findViewById(R.id.detail_tv_type);
        tvTime = (TextView) findViewById(R.id.detail_tv_time);
        //初始化控件
        mWebView = (WebView) findViewById(R.id.detail_web_info);
        mWebView.requestFocus();
        // JavaScript is needed for the asset page and for the two bridge objects exposed as "js"
        // and "phone".
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置Js交互
        mWebView.addJavascriptInterface(new FunJavaScript(), "js");
        mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        btnBuy = (Button) findViewById(R.id.detail_btn_buy);
        btnFullView=(Button)findViewById(R.id.detail_btn_720);
        llPrice = (LinearLayout) findViewById(R.id.detail_ll_price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_btn_720:
                if (InitMainApplication.gethaveNet()) {
                    StatService.onEvent(ResourceDetailsActivity.this, "btn_go720", "pass", 1);
                    // The URL comes from the tag set in setData. An empty tag means the button
                    // press does nothing.
                    Object strUrl=btnFullView.getTag();
                    if (HelpUtils.isnotNull(strUrl)){
                        Bundle bundle=new Bundle();
                        bundle.putString("htmlUrl",""+strUrl);
                        bundle.putString("title",""+strName);
                        // Colours are passed as resource ids, and the background one comes from
                        // the map library's R class.
                        bundle.putInt("backgroundColor",basic.amaputil.R.color.white);
                        bundle.putInt("textColor",R.color.main);
                        PhoneUtils.hrefActivity(ResourceDetailsActivity.this,new WebActivity(),bundle,0);
                    }
                } else {
                    ShowToast.showText(getString(R.string.tip_for_setting_net));
                }
                break;
            case R.id.detail_btn_buy:
                if (InitMainApplication.gethaveNet()) {
                    StatService.onEvent(ResourceDetailsActivity.this, "btn_goBuy", "pass", 1);
                    // The tag holds the url of the first orderlist entry. It is opened with an
                    // ACTION_VIEW intent, so any app that handles the URL may receive it.
                    Object strUrl=btnBuy.getTag();
                    if (HelpUtils.isnotNull(strUrl)) {
                        Intent intent=new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url=Uri.parse(""+strUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } else {
                    ShowToast.showText(getString(R.string.tip_for_setting_net));
                }
                break;
            case R.id.detail_ll_addr:
                StatService.onEvent(ResourceDetailsActivity.this, "btn_navi", "pass", 1);
                Bundle bundle = new Bundle();
                // The route target is "lat,lng". With y=1.5 and x=2.5 this gives "1.5,2.5", and
                // before the data arrives it is "null,null". This branch does not check for a
                // network.
                bundle.putString("endPoints",strLat + "," + strLng);
                bundle.putString("endAddr",strName);
                bundle.putInt("bgColor",R.color.textColor);
                PhoneUtils.hrefActivity(this,new zRouteActivity(),bundle,0);
                break;
            case R.id.detail_ibtn_call:
                StatService.onEvent(ResourceDetailsActivity.this, "btn_call", "pass", 1);
                // phone may be the text "null" when the response lacked it.
                PhoneUtils.justCall(this, phone);
                break;
            case R.id.z_main_btn_top_right_second:/*点赞*/
                StatService.onEvent(ResourceDetailsActivity.this, "btn_praise", "pass", 1);
                // The already-praised check requires the stored value to equal the key strType +
                // strId.
                if (SpFile.getString(strType + strId).equals(strType + strId)) {
                    ShowToast.showText("亲，您已经赞过了哦！");
                } else {
                    if (InitMainApplication.gethaveNet()) {
                        RequestData.CommitPraise(ResourceDetailsActivity.this, strType, strId, new RequestData.RequestInterface() {
                            @Override
                            public void returnFailer(int codeId) {
                                ShowToast.showText("谢谢您的支持，点赞失败，请稍后再试哦~");
                            }

                            @Override
                            public void returnData(String result) {
                                // A successful praise only changes the menu state and stores
                                // nothing here.
                                setRightsSecondMenu("4", ResourceDetailsActivity.this);
                            }
                        });
                    } else {
                        ShowToast.showText(getString(R.string.tip_for_setting_net));
                    }
                }
                break;
            case R.id.z_main_btn_top_menu:
                if (InitMainApplication.gethaveNet()) {
                    StatService.onEvent(ResourceDetailsActivity.this, "btn_share", "pass", 1);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("title", strName);
                    // Shares the address as the content, and the image only when setData set
                    // strImage.
                    bundle2.putString("content", strAddress);
                    bundle2.putString("imageUrl", strImage);
                    PhoneUtils.hrefActivity(this, new ShareActivity(), bundle2, 1);
                } else {
                    ShowToast.showText(getString(R.string.tip_for_setting_net));
                }
                break;
        }

    }

    /**
     * 获得详情数据
     */
    private void getDetailData() {
        RequestData.getCommonDetailData(this, strId, strType, new RequestData.RequestInterface() {

            @Override
            public void returnFailer(int codeId) {
                // codeId 3 shows the no-data tip, and any other code shows the no-network tip.
                ShowToast.showText(codeId == 3 ? getString(R.string.tip_for_no_data) : getString(R.string.tip_for_no_net));
            }

            @Override
            public void returnData(String result) {
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                // A non-empty "msg" in the response is treated as a message, is shown in place of
                // the details, and setData is skipped.
                if (HelpUtils.isnotNull(map.get("msg"))) {
                    ShowToast.showText(map.get("msg") + "");
                } else {
                    setData(map);
                }
            }
        });
    }

    public void setData(Map<String, Object> map) {
        // Each field below has its own fallback, so a partial response still fills every view.
        phone=""+map.get("phone");
        // 设置轮播图
        try {
            // An unchecked cast. Any exception in this block only skips the carousel, and the rest
            // of setData still runs.
            List<Map<String, String>> list = (List<Map<String, String>>) map.get("pics");
            int num = list == null ? 0 : list.size();
            // 得到具体轮播图数量
            String[] strArray = new String[num];
            // With no pictures, a one-element array is built from "logosmall". This is the only
            // place strImage is set, so when pictures exist the share image is null.
            if (num == 0) {// 防止个别没有图，设置默认图片
                strArray = new String[1];
                strImage = "http://www.tourism.example/"+ map.get("logosmall");
                strArray[0] = strImage;
                Log.e(strArray[0]);
            } else {
                String strPageView;
                for (int i = 0; i < num; i++) {
                    strPageView = list.get(i).get("smallUrl");
                    // Each smallUrl is appended to the host prefix, so three pictures give a
                    // three-element array in list order.
                    strArray[i] = "http://www.tourism.example/"+ strPageView;
                }
            }
            // The carousel click callback is empty, so tapping a picture does nothing.
            PhoneUtils.setImagesPageView2(mImages, strArray, false, true, R.drawable.dot_normal, R.drawable.dot_select, 6, 6, 20, 0, new ViewpageLookfunClickinterface() {
                @Override
                public void returnclick(int position) {

                }
            }, HelpUtils.getIntOnlyOne());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 720链接
        String strFullView=HelpUtils.isnotNull(map.get("address720"))? ""+map.get("address720"):"";
        // Shown only for type "scenery" with a non-empty address720. The tag is stored even when
        // the button is hidden.
        btnFullView.setVisibility(strType.equals("scenery") && HelpUtils.isnotNull(strFullView)?View.VISIBLE:View.GONE);
        btnFullView.setTag(strFullView);
        //设置门票
        String strPrice=HelpUtils.isnotNull(map.get("price"))? "￥" +map.get("price"):"";
        // "￥" is prefixed to every price. If the price contains the free marker, the symbol is
        // removed again. For example, price 50 shows "￥50", while the free marker shows without
        // "￥".
        tvPrice.setText(strPrice.contains("免费")? strPrice.replace("￥",""):strPrice);
        // The whole price row hides when there is no price, and the description hides for free
        // entries.
        llPrice.setVisibility(HelpUtils.isnotNull(strPrice)? View.VISIBLE:View.GONE);
        tvPriceDesc.setVisibility(strPrice.contains("免费")? View.GONE:View.VISIBLE);
        // 设置购买按钮
        if (HelpUtils.isnotNull(map.get("orderlist")) && !map.get("orderlist").toString().equals("[]")) {// 如果存在购买按钮信息
            List<Map<String, String>> mapList = (List<Map<String, String>>) map.get("orderlist");
            if (mapList.size() >= 1) {// 有数据
                btnBuy.setText(mapList.get(0).get("name"));
                btnBuy.setTag(mapList.get(0).get("url"));
                btnBuy.setVisibility(View.VISIBLE);
            }
        }
        //设置地址
        strAddress=HelpUtils.isnotNull("" + map.get("address"))? map.get("address") + "" : "暂无地址";
        tvAddr.setText(strAddress);
        // 得到经纬度
        strLat = HelpUtils.isnotNull(map.get("y")) ? map.get("y").toString() : "0";
        strLng = HelpUtils.isnotNull(map.get("x")) ? map.get("x").toString() : "0";
        String strDistance=RequestData.getDistance(false,strLat,strLng);
        tvDistance.setText(strDistance);
        // A distance of exactly "0" hides the distance view.
        tvDistance.setVisibility(strDistance.equals("0")?View.GONE:View.VISIBLE);
        //设置类型
        String strLevelName =HelpUtils.isnotNull(map.get("resourcelevelName"))? map.get("resourcelevelName").toString():"其它";
        tvType.setText("类型：" + strLevelName);
        // 设置营业时间
        String strTime = HelpUtils.isnotNull(map.get("opentime")) ? map.get("opentime").toString() : "全天";
        // The label depends on the type: opening time for "scenery", business hours for the
        // others.
        tvTime.setText((strType.equals("scenery") ? "开放时间：" : "营业时间：") + strTime);
        // 设置详情
        SpFile.putString("articleContent", HelpUtils.isnotNull(map.get("info")) ?  map.get("info") + "" : "暂无详情信息");
        mWebView.loadUrl("file:///android_asset/web/ArticleDetail.html");
    }
}
