/*
 * Robolectric tests that start the detail, share, traffic and featured screens with the extras the
 * list screens pass, wait for each asynchronous load to land, and then check views, SpFile entries
 * and started intents. The helpers read a TextView's text, the last URL a WebView loaded (through
 * its shadow), and the resource id of the praise button's left drawable; scenery builds the extras
 * for a scenery resource. Within a test, SpFile links the steps: the stored last location feeds
 * the distance label, cached article HTML feeds the web page, and the per-item praise key decides
 * whether a later screen starts out praised.
 */
package com.dravevel.android.yingkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.activity.ShareActivity;
import com.dravevel.android.yingkou.activity.TrafficActivity;
import com.dravevel.android.yingkou.activity.detail.NewsDetailActivity;
import com.dravevel.android.yingkou.activity.detail.ResourceDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import basic.amaputil.zRouteActivity;
import cn.dravevel.ylh.frame.WebActivity;

import org.junit.Test;

import z.com.basic.SpFile;

/** Jobs 5, 10, 12, 13 and 22: detail screens, sharing, featured and traffic pages; praise rules. */
public class DetailsTest extends AppTestBase {

    /**
     * The local asset page that both detail screens load into their WebView; the article HTML is
     * not passed in the URL but stored under "articleContent" in SpFile, so the tests check both
     * places.
     */
    private static final String ARTICLE = "file:///android_asset/web/ArticleDetail.html";

    /**
     * Casts without a check, so an id that is not a TextView fails with ClassCastException instead
     * of a failed assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until the WebView has loaded something, which is why the tests wait on a
     * non-null result before they read any other view.
     */
    private static String url(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    private static int icon(Activity a) {
        // Index 0 of getCompoundDrawables is the left drawable; the shadow's getCreatedFromResId
        // gives the drawable resource it was inflated from, so the result can be compared with
        // R.drawable constants such as z_ic_praise_yes.
        return shadowOf(((Button) a.findViewById(R.id.z_main_btn_top_right_second)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** Extras as OneListActivity passes them for a scenery row. */
    private static ResourceDetailsActivity scenery(String id, String name) {
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("name", name);
        b.putString("type", "scenery");
        // The "type" value matters beyond routing: the praise key is built from type plus id, for
        // example "scenery" + "102".
        return start(ResourceDetailsActivity.class, b);
    }

    @Test
    public void newsDetailShowsTheArticle() {
        Bundle b = new Bundle();
        b.putString("id", "901");
        b.putString("name", "营口冬季旅游节开幕");
        NewsDetailActivity a = start(NewsDetailActivity.class, b);
        // Views are only filled once the response is handled, and the page load is the last
        // visible step, so this wait guards every assertion below.
        waitFor(() -> url(a, R.id.webview_content) != null);
        assertEquals("营口冬季旅游节开幕", text(a, R.id.tv_title));
        // Formatting the millisecond value with the same pattern in the default zone keeps the
        // check independent of the machine's time zone; the trailing " |" belongs to the label
        // text.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1797296400000L)) + " |", text(a, R.id.tv_date));
        assertEquals("共查看124次", text(a, R.id.tv_views));
        assertEquals("<p>营口冬季旅游节开幕。</p>", SpFile.getString("articleContent"));
        assertEquals(ARTICLE, url(a, R.id.webview_content));
    }

    @Test
    public void goodsDetailPraisesOnceAndSharesThroughTheShareScreen() {
        Bundle b = new Bundle(); // as HotelFragment passes a goods row
        b.putString("id", "701");
        b.putString("name", "营口海蜇");
        b.putString("type", "goodList");
        b.putString("image", "http://www.tourism-portal.example/img/g701.jpg");
        b.putString("method", "goodDetail");
        NewsDetailActivity a = start(NewsDetailActivity.class, b);
        waitFor(() -> url(a, R.id.webview_content) != null);
        // No praise key exists yet for this item, so the button starts with the not-praised icon.
        assertEquals(R.drawable.z_ic_praise_no, icon(a));
        a.findViewById(R.id.z_main_btn_top_right_second).performClick();
        // The praise is recorded under type plus id, "goodList" + "701" = "goodList701"; the wait
        // ends once that key holds any non-empty value.
        waitFor(() -> !SpFile.getString("goodList701").isEmpty());
        assertEquals(R.drawable.z_ic_praise_yes, icon(a));

        a.findViewById(R.id.z_main_btn_top_menu).performClick();
        ShareActivity s = follow(a, ShareActivity.class);
        assertEquals("营口海蜇", text(s, R.id.tv_share_title));
        assertEquals("营口海蜇：辽东湾特产，口感爽脆", text(s, R.id.tv_share_content));
        ImageView image = s.findViewById(R.id.wiv_share_image);
        // The image loads asynchronously, and a width of 16 marks the bitmap fetched from the
        // image URL rather than whatever the view held before.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16); // the server's PNG
        s.findViewById(R.id.btn_share_wechat).performClick();
        // The WeChat button ends in a system chooser whose EXTRA_INTENT is the actual ACTION_SEND
        // intent, so the subject and text are read from the inner intent.
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("营口海蜇", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the text is checked, so anything the screen appends after the content
        // is left open.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("营口海蜇：辽东湾特产，口感爽脆"));

        // The same bundle, now with title and content, starts the share screen directly: tags are
        // stripped and a literal "null" is replaced, so "<p>a<img .../></p>null" becomes "a"
        // followed by the no-summary text.
        b.putString("title", "t");
        b.putString("content", "<p>a<img src=\"x.png\"/></p>null");
        assertEquals("a暂无简介", text(start(ShareActivity.class, b), R.id.tv_share_content));
    }

    @Test
    public void sceneryDetailShowsTheResourceAndItsLinks() {
        // The distance label is computed from these stored coordinates; with 40.66,122.23 it reads
        // "202m" for this resource.
        SpFile.putString("lastLat", "40.66");
        SpFile.putString("lastLng", "122.23");
        ResourceDetailsActivity a = scenery("101", "楞严禅寺");
        waitFor(() -> url(a, R.id.detail_web_info) != null);
        ViewGroup pics = a.findViewById(R.id.detail_image);
        // The picture container's first child is the ViewPager, whose adapter holds one page per
        // picture, two here.
        assertEquals(2, ((ViewPager) pics.getChildAt(0)).getAdapter().getCount());
        assertEquals("营口市站前区新兴大街", text(a, R.id.detail_tv_addr));
        assertTrue(shown(a.findViewById(R.id.detail_tv_distance)));
        assertEquals("202m", text(a, R.id.detail_tv_distance));
        assertEquals("￥20", text(a, R.id.detail_tv_price));
        assertEquals("开放时间：07:30-16:30", text(a, R.id.detail_tv_time));
        assertEquals("类型：AAAA景区", text(a, R.id.detail_tv_type));
        assertEquals("<p>始建于1929年的佛教寺院，殿宇宏伟。</p>", SpFile.getString("articleContent"));
        assertEquals(ARTICLE, url(a, R.id.detail_web_info));

        a.findViewById(R.id.detail_ibtn_call).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:0417-2803737", next.getDataString());
        Button buy = a.findViewById(R.id.detail_btn_buy);
        assertTrue(shown(buy));
        assertEquals("在线购票", buy.getText().toString());
        buy.performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://www.tourism.example/order/101", next.getDataString());
        // The panorama button is shown only for a resource that has a 720 page, and it opens that
        // page in WebActivity.
        assertTrue(shown(a.findViewById(R.id.detail_btn_720)));
        a.findViewById(R.id.detail_btn_720).performClick();
        WebActivity pano = follow(a, WebActivity.class);
        assertEquals("http://www.tourism.example/720/lengyan.html", url(pano, R.id.z_web_webview));
        a.findViewById(R.id.detail_ll_addr).performClick();
        // The route's end point is the resource's own coordinates as "lat,lng", not the stored
        // last location.
        assertEquals("40.659,122.232", follow(a, zRouteActivity.class).getIntent().getStringExtra("endPoints"));
        a.findViewById(R.id.z_main_btn_top_menu).performClick();
        ShareActivity s = follow(a, ShareActivity.class);
        assertEquals("楞严禅寺", text(s, R.id.tv_share_title));
        assertEquals("营口市站前区新兴大街", text(s, R.id.tv_share_content));
    }

    @Test
    public void featuredOpensItsPageUnderItsTitle() {
        HomeActivity home = start(HomeActivity.class, null);
        // The sixth left button on the home screen opens the featured list page in WebActivity
        // under its own title.
        home.findViewById(R.id.home_btn_left_six).performClick();
        WebActivity w = follow(home, WebActivity.class);
        assertEquals("特色推荐", text(w, R.id.z_main_tv_title));
        assertEquals("file:///android_asset/web/teseList.html", url(w, R.id.z_web_webview));
    }

    @Test
    public void trafficShowsCachedPageElseATipThatRefetches() {
        String page = "file:///android_asset/web/traffic.html";
        SpFile.putString("ykbusline", "{\"content\":\"x\"}"); // the last of the six keys alone
        assertEquals(page, url(start(TrafficActivity.class, null), R.id.fragment_survey_webview));

        // With the key emptied, the screen treats the cache as missing: the tip shows, the web
        // view stays hidden and loads nothing.
        SpFile.putString("ykbusline", "");
        TrafficActivity t = start(TrafficActivity.class, null);
        View tip = t.findViewById(R.id.ll_tip_no_data);
        View web = t.findViewById(R.id.fragment_survey_webview);
        assertTrue(shown(tip));
        assertFalse(shown(web));
        assertNull(url(t, R.id.fragment_survey_webview));
        // Tapping the tip refetches the data; once it arrives the page loads and the tip and web
        // view swap visibility.
        tip.performClick();
        waitFor(() -> url(t, R.id.fragment_survey_webview) != null);
        assertEquals(page, url(t, R.id.fragment_survey_webview));
        assertTrue(shown(web));
        assertFalse(shown(tip));
    }

    @Test
    public void praiseIsOncePerItemAndOfflineActionsAreRefused() {
        ResourceDetailsActivity a = scenery("102", "辽河老街");
        waitFor(() -> url(a, R.id.detail_web_info) != null);
        // This test stores no location, so the label is hidden and keeps its placeholder "0".
        assertFalse(shown(a.findViewById(R.id.detail_tv_distance))); // no stored location
        assertEquals("0", text(a, R.id.detail_tv_distance));
        a.findViewById(R.id.z_main_btn_top_right_second).performClick();
        // For scenery the praise key stores its own name as the value, "scenery102".
        waitFor(() -> "scenery102".equals(SpFile.getString("scenery102")));

        // A second screen for the same item reads the stored key on start, so it shows the praised
        // icon at once.
        ResourceDetailsActivity again = scenery("102", "辽河老街");
        assertEquals(R.drawable.z_ic_praise_yes, icon(again));
        offline(); // a request would now fail with the network tip
        // Offline, the repeat praise still gets the "already praised" toast instead of the network
        // tip, which shows that it is refused locally without a request.
        again.findViewById(R.id.z_main_btn_top_right_second).performClick();
        assertEquals("亲，您已经赞过了哦！", toast());
        String noNet = again.getString(R.string.tip_for_setting_net);
        // Sharing needs the network: offline it shows the network tip and starts no activity.
        again.findViewById(R.id.z_main_btn_top_menu).performClick();
        assertEquals(noNet, toast());
        assertNull(shadowOf(again).getNextStartedActivity());
        // A different id has no praise key, so its click tries a request and gets the network tip.
        ResourceDetailsActivity other = scenery("103", "营口博物馆");
        assertEquals(R.drawable.z_ic_praise_no, icon(other));
        other.findViewById(R.id.z_main_btn_top_right_second).performClick();
        assertEquals(noNet, toast());
    }

    @Test
    public void unknownItemsShowTheServersAnswer() {
        // For an unknown id the resource screen toasts the server's message, while the news screen
        // shows the no-data tip and hides its main layout.
        scenery("999", "x");
        waitFor(() -> "未找到该资源".equals(toast()));
        Bundle b = new Bundle();
        b.putString("id", "999");
        b.putString("name", "x");
        NewsDetailActivity n = start(NewsDetailActivity.class, b);
        waitFor(() -> shown(n.findViewById(R.id.ll_tip_no_data)));
        assertFalse(shown(n.findViewById(R.id.ll_main)));
    }
}
