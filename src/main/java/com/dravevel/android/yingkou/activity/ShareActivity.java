/*
 * Shows a share dialog for an item and sends it to one of four social targets. onCreate reads the
 * title, id, image URL, type and content from the intent into static fields and strips the content
 * to one line of plain text. It stores the WeChat app id and shows the text, loading the remote
 * image over the logo when the URL contains "http". A button click picks the target code and
 * passes text, link, image URL and bitmap to DoShare.onlyTextImage.
 */
package com.dravevel.android.yingkou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.share.common.BackInterface;
import com.android.daqsoft.share.common.DoShare;
import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;

import z.com.basic.BitmapHelper;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.CompleteFuncData;
import z.com.systemutils.Thread.SetImage;

/**
 * 分享弹出框
 */

public class ShareActivity extends BaseActivity {

    /**
     * Static fields are shared by all instances; each onCreate overwrites them from its own
     * intent.
     */
    private static String strName = "";
    private static String strContent = "";
    private static String strLinkUrl = "http://app.example/downapp.aspx?apptype=1&AppCode=00000";
    private static String id = "";
    private static String strImageUrl = "";
    private static String strType = "";
    /**
     * Codes are 1 Sina, 2 QZone, 4 WeChat Moments and 5 WeChat. A click on any other id keeps the
     * last value, which is 1 at first.
     */
    private static int currentShareType = 1;
    private ImageView image;
    private TextView tvName, tvContent;
    /**
     * The share image is set to the logo in onCreate and replaced when the remote image loads.
     * onClick refuses to share while it is null.
     */
    private Bitmap bmp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.share_activity);
        getintentData();
        doInit();
        saveBaseInfo();
        bmp = BitmapHelper.drawableToBitmap(getResources().getDrawable(R.drawable.logo));
    }

    /**
     * 获取传递过来的数据
     */
    private void getintentData() {
        Intent intent = getIntent();
        strName = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        strImageUrl = intent.getStringExtra("imageUrl");
        strType = intent.getStringExtra("type");
        // Every occurrence of "null", even inside a word, becomes the no-summary placeholder.
        strContent = intent.getStringExtra("content").replace("null", "暂无简介");

        // 过滤图片
        String pattern = "<img.+?/>|<img.+?</img>";
        // The non-greedy pattern drops each img tag, whether self-closed or closed with a tag. The
        // HTML is then decoded to text and every CR and LF removed, so "<p>A<img src='x'/></p>"
        // becomes "A".
        strContent = Html.fromHtml(strContent.replaceAll(pattern, "")).toString().replaceAll("\n\r", "").replaceAll("\n", "").replaceAll("\r", "");
    }

    /**
     * 保存分享需要的appid等参数
     */
    private void saveBaseInfo() {
        // The property holds comma-separated values; only the first is stored as wechatAPPID.
        String shareApp = InitMainApplication.getValbyKey("wechat_share");
        String[] splits = shareApp.split(",");
        if (HelpUtils.isnotNull(splits)) {
            SpFile.putString("wechatAPPID", splits[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据，给控件赋值
     */
    private void doInit() {
        setBaseInfo("告诉小伙伴们", true, "", null);
        image = (ImageView) findViewById(R.id.wiv_share_image);
        tvName = (TextView) findViewById(R.id.tv_share_title);
        tvContent = (TextView) findViewById(R.id.tv_share_content);
        HelpUtils.p("分享的图片地址" + strImageUrl);
        if (HelpUtils.isnotNull(strImageUrl) && strImageUrl.contains("http")) {
            // The callback's result is read as a local file path. If decoding fails, the logo is
            // used again so the share still has an image.
            SetImage.set2(image, strImageUrl, 30L, -1, new CompleteFuncData() {
                @Override
                public void success(String result) {
                    try {
                        bmp = HelpUtils.getBitmapbyFilePath(result);
                        image.setImageBitmap(bmp);
                    } catch (Exception e) {
                        bmp = BitmapHelper.drawableToBitmap(getResources().getDrawable(R.drawable.logo));
                        image.setImageBitmap(bmp);
                    }
                }
            });
        }
        tvName.setText(strName);
        tvContent.setText(strContent);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_sina: // 新浪微博
                currentShareType = 1;
                StatService.onEvent(this, "share2sina", "pass", 1);
                break;
            case R.id.btn_share_qzone: // QQ空间
                currentShareType = 2;
                StatService.onEvent(this, "share2qq", "pass", 1);
                break;
            case R.id.btn_share_wechatmoments: // 微信朋友圈
                currentShareType = 4;
                StatService.onEvent(this, "share2wechatmoments", "pass", 1);
                break;
            case R.id.btn_share_wechat: // 微信
                currentShareType = 5;
                StatService.onEvent(this, "share2wechat", "pass", 1);
                break;
        }
        // Both WeChat targets (4 and 5) get a copy scaled to 300 by 200; the other targets get the
        // bitmap unchanged.
        if (bmp != null) {
            Bitmap newBmp = (currentShareType == 4 || currentShareType == 5) ? BitmapHelper
                    .scaleImageTo(bmp, 300, 200) : bmp;
            DoShare.onlyTextImage(this, currentShareType,
                    InitMainApplication.getProperties(), strName, strContent,
                    strLinkUrl, strImageUrl, newBmp, iterface);
        } else {
            ShowToast.showText("图片暂未加载出来，请稍后再试！");
        }
    }

    /**
     * The callback ignores the success flag, so a share gives no feedback here.
     */
    public static BackInterface iterface = new BackInterface() {

        @Override
        public void returnData(boolean isSuccess) {
        }
    };

}
