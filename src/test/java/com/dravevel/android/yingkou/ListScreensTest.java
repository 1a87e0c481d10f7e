/*
 * Robolectric tests for the list screens: the survey and news tabs of OptionsActivity, the hotel,
 * dining and shopping tabs of ResourceActivity, the OneListActivity lists and the panorama grid.
 * They check first-page row counts, paging when the end of a list is reached, the region buttons
 * and title-bar search (each of which reloads from page one), the taps that open detail screens,
 * and the no-data and no-network tips. page finds a ViewPager tab's fragment view after idling the
 * main looper, search types a key and sends Enter, next asserts which activity was started, and b
 * builds the extras Bundle from key/value pairs. HotelFragment's static region and keyword are
 * reset before each test because later tests rely on the defaults.
 */
package com.dravevel.android.yingkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.activity.FullViewActivity;
import com.dravevel.android.yingkou.activity.OneListActivity;
import com.dravevel.android.yingkou.activity.OptionsActivity;
import com.dravevel.android.yingkou.activity.ResourceActivity;
import com.dravevel.android.yingkou.activity.detail.NewsDetailActivity;
import com.dravevel.android.yingkou.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.yingkou.fragment.HotelFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.dravevel.ylh.frame.WebActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import z.com.basic.SpFile;

/** Jobs 3, 4, 6, 7, 8, 9, 11, 15, 16: the list screens, and their paging, search and tips. */
public class ListScreensTest extends AppTestBase {

    @Before
    public void defaults() { // HotelFragment keeps region and keyword in statics, reset only on destroy
        // Region 210802 and an empty keyword are the state the hotel row counts below assume, such
        // as four rows on the star tab.
        HotelFragment.strRegion = "210802";
        HotelFragment.strSearch = "";
    }

    @Test
    public void surveyTabsCacheTheirChannelAndLoadTheirPage() {
        OptionsActivity a = start(OptionsActivity.class, b("type", 1));
        // The tabs map to channels in the order 1, 3, 2: tab 0 loads survey1.html and caches
        // "ykfirstknow_01", tab 1 loads survey3.html, and tab 2 loads survey2.html.
        for (int i = 0; i < 3; i++) {
            char n = "132".charAt(i);
            WebView w = page(a, R.id.vp_options, i).findViewById(R.id.fragment_survey_webview);
            // The cached channel must begin with "<p>", which shows the channel's HTML was stored
            // before the page was loaded.
            waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
            assertEquals("file:///android_asset/web/survey" + n + ".html", shadowOf(w).getLastLoadedUrl());
            assertTrue(SpFile.getString("ykfirstknow_0" + n).startsWith("<p>"));
        }
    }

    @Test
    public void newsPagesSearchesThroughTheTitleBarAndOpensDetail() {
        OptionsActivity a = start(OptionsActivity.class, b("type", 2));
        PullToRefreshListView l = page(a, R.id.vp_options, 0).findViewById(R.id.refresh_list);
        // The first page holds ten rows; reaching the end requests page two, which adds four rows,
        // for 14 in all.
        waitFor(() -> rows(l) == 10);
        reachEnd(l);
        waitFor(() -> rows(l) == 14);
        a.findViewById(R.id.title_btn_search).performClick();
        search(a.findViewById(R.id.include_search_title_actv), "营口");
        waitFor(() -> rows(l) == 8); // page 1 again, rows replaced
        tapRow(l, 0);
        // Row 0 of the search result is the article with id 901; the detail screen gets its id and
        // name as string extras.
        Intent d = next(a, NewsDetailActivity.class);
        assertEquals("901", d.getStringExtra("id"));
        assertEquals("营口冬季旅游节开幕", d.getStringExtra("name"));
        a.findViewById(R.id.title_btn_search).performClick(); // closing the search
        waitFor(() -> rows(l) == 10); // the first page again, each row once
        // Row 9 is the tenth row of the reloaded first page, id 910, which also shows that no row
        // from the search result remains.
        tapRow(l, 9);
        assertEquals("910", next(a, NewsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void hotelTabsByStarRegionAndSearch() {
        ResourceActivity a = start(ResourceActivity.class, b("type", 2));
        View star = page(a, R.id.vp_hotel, 0);
        PullToRefreshListView s = star.findViewById(R.id.fragment_list_lv);
        PullToRefreshListView o = page(a, R.id.vp_hotel, 1).findViewById(R.id.fragment_list_lv);
        // The star tab's first page has four rows and the other tab's has two; both tabs load at
        // once inside the pager.
        waitFor(() -> rows(s) == 4 && rows(o) == 2);
        // With fewer than ten rows there is no next page to request, so reaching the end only
        // toasts that all data is loaded.
        reachEnd(s);
        assertEquals("数据加载完毕", toast());
        // The region button on the star tab reloads from page one for region 210804, which has two
        // rows.
        star.findViewById(R.id.rb_region_210804).performClick();
        waitFor(() -> rows(s) == 2);
        a.findViewById(R.id.title_btn_search).performClick();
        // ResourceActivity exposes its search field as the static actvSearch, so the test types
        // into it directly.
        search(ResourceActivity.actvSearch, "温泉");
        waitFor(() -> rows(s) == 1);
        tapRow(s, 0);
        Intent d = next(a, ResourceDetailsActivity.class);
        assertEquals("140", d.getStringExtra("id"));
        assertEquals("hotel", d.getStringExtra("type"));
        a.findViewById(R.id.title_btn_search).performClick(); // closing the search
        waitFor(() -> rows(s) == 2); // the region's first page again, each row once
    }

    @Test
    public void hotelScreenBelowAnotherKeepsItsSearch() { // a quick double tap on the home button
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.home_btn_left_two).performClick();
        home.findViewById(R.id.home_btn_left_two).performClick();
        // Two quick taps start two hotel screens; the first intent builds the lower one, paused as
        // soon as the second is set up and stopped once the top is visible.
        ActivityController<ResourceActivity> below = Robolectric.buildActivity(ResourceActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause();
        ActivityController<ResourceActivity> top = Robolectric.buildActivity(ResourceActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        below.stop();
        top.pause(); // back from the top one, in Android's order
        below.restart().resume();
        // Destroying the top screen runs the statics reset after the lower screen has resumed; the
        // lower screen's search must still narrow the list to one row.
        top.stop().destroy();
        ResourceActivity a = below.get();
        PullToRefreshListView s = page(a, R.id.vp_hotel, 0).findViewById(R.id.fragment_list_lv);
        waitFor(() -> rows(s) == 4);
        a.findViewById(R.id.title_btn_search).performClick();
        search(a.findViewById(R.id.include_search_title_actv), "香格里拉");
        waitFor(() -> rows(s) == 1);
        ListView lv = s.getRefreshableView();
        // Adapter items are maps; the index is offset by the header count because the
        // pull-to-refresh list adds header views before the data rows.
        assertEquals("营口香格里拉大酒店", ((Map<?, ?>) lv.getAdapter().getItem(lv.getHeaderViewsCount())).get("name"));
        below.pause().stop().destroy();
    }

    @Test
    public void diningListsRestaurantsAndDishOpensFoodDetail() {
        ResourceActivity a = start(ResourceActivity.class, b("type", 1));
        PullToRefreshListView r = page(a, R.id.vp_hotel, 0).findViewById(R.id.fragment_list_lv);
        GridView g = page(a, R.id.vp_hotel, 1).findViewById(R.id.fragment_list_gv);
        // Dining has a restaurants list tab with three rows and a dishes grid tab with ten items;
        // the grid is clicked by position with a null view.
        waitFor(() -> rows(r) == 3 && g.getAdapter() != null && g.getAdapter().getCount() == 10);
        g.performItemClick(null, 0, 0);
        Intent d = next(a, NewsDetailActivity.class);
        // A dish opens NewsDetailActivity with method "foodDetail" rather than the resource detail
        // screen.
        assertEquals("foodDetail", d.getStringExtra("method"));
        assertEquals("801", d.getStringExtra("id"));
    }

    @Test
    public void shoppingGoodsOpenGoodDetailAndPlacesSearch() {
        ResourceActivity a = start(ResourceActivity.class, b("type", 4));
        PullToRefreshListView g = page(a, R.id.vp_hotel, 0).findViewById(R.id.fragment_list_lv);
        PullToRefreshListView p = page(a, R.id.vp_hotel, 1).findViewById(R.id.fragment_list_lv);
        waitFor(() -> rows(g) == 4 && rows(p) == 3);
        tapRow(g, 0);
        Intent d = next(a, NewsDetailActivity.class);
        assertEquals("goodDetail", d.getStringExtra("method"));
        assertEquals("701", d.getStringExtra("id"));
        View btn = a.findViewById(R.id.title_btn_search);
        // The search button is hidden on the goods tab and appears only after the right-hand title
        // radio switches to the places tab.
        assertFalse(shown(btn));
        a.findViewById(R.id.title_rb_right).performClick();
        assertTrue(shown(btn));
        btn.performClick();
        search(ResourceActivity.actvSearch, "万达");
        waitFor(() -> rows(p) == 1);
        tapRow(p, 0);
        // A place opens ResourceDetailsActivity with type "shopping", while a good (tapped above)
        // opens the goods detail by method.
        d = next(a, ResourceDetailsActivity.class);
        assertEquals("145", d.getStringExtra("id"));
        assertEquals("shopping", d.getStringExtra("type"));
    }

    @Test
    public void sceneryRecreationRuralListByRegionAndOpenDetail() {
        // Each case is the list type, its first-page row count, and the id of the single row in
        // region 210811.
        Object[][] cases = {{"scenery", 10, "116"}, {"recreation", 2, "122"}, {"ruraltourism", 2, "125"}};
        for (Object[] c : cases) {
            // The title extra is shown unchanged in the title bar, for example "Tscenery".
            OneListActivity a = start(OneListActivity.class, b("type", c[0], "title", "T" + c[0]));
            assertEquals("T" + c[0], ((TextView) a.findViewById(R.id.z_main_tv_title)).getText().toString());
            PullToRefreshListView l = a.findViewById(R.id.refresh_list);
            // The count comes out of an Object array, so it is cast back to Integer before the
            // comparison.
            waitFor(() -> rows(l) == (Integer) c[1]);
            a.findViewById(R.id.rb_region_210811).performClick();
            waitFor(() -> rows(l) == 1);
            tapRow(l, 0);
            Intent d = next(a, ResourceDetailsActivity.class);
            assertEquals(c[2], d.getStringExtra("id"));
            assertEquals(c[0], d.getStringExtra("type"));
        }
    }

    @Test
    public void panoramaGridSearchesAndOpensItsAddress() {
        FullViewActivity a = start(FullViewActivity.class, null);
        GridView g = a.findViewById(R.id.fullview_list_gv);
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 5);
        a.findViewById(R.id.z_main_btn_top_menu).performClick();
        // The menu button opens the grid's search view; the search narrows five panoramas to one.
        search(a.getSearchView(), "老街");
        waitFor(() -> g.getAdapter().getCount() == 1);
        g.performItemClick(null, 0, 0);
        // The panorama's 720 page URL goes to WebActivity in the "htmlUrl" extra.
        assertEquals("http://www.tourism.example/720/laojie.html", next(a, WebActivity.class).getStringExtra("htmlUrl"));
    }

    @Test
    public void guidesAndAgenciesListButOpenNothing() {
        // The guide list has no type extra and hides the region strip; isGuideLeader makes rows
        // open nothing.
        OneListActivity g = start(OneListActivity.class, b("title", "导游", "isGuideLeader", true));
        PullToRefreshListView l = g.findViewById(R.id.refresh_list);
        waitFor(() -> rows(l) == 10);
        assertFalse(shown(g.findViewById(R.id.hsv_list)));
        g.findViewById(R.id.z_main_btn_top_menu).performClick();
        search(g.getSearchView(), "王");
        waitFor(() -> rows(l) == 1);
        tapRow(l, 0);
        assertNull(shadowOf(g).getNextStartedActivity());
        // Agencies use the same flag with type "travel" and, like guides, start no activity on a
        // row tap.
        OneListActivity t = start(OneListActivity.class, b("type", "travel", "isGuideLeader", true));
        PullToRefreshListView tl = t.findViewById(R.id.refresh_list);
        waitFor(() -> rows(tl) == 3);
        tapRow(tl, 0);
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void nextPageOnlyAtTenRowsAndRegionOrSearchRestartAtPageOne() {
        OneListActivity a = start(OneListActivity.class, b("type", "scenery"));
        PullToRefreshListView l = a.findViewById(R.id.refresh_list);
        // Ten rows on page one mean page two may exist; it adds two rows, 12 in all, and a page
        // with fewer than ten rows ends paging with the toast.
        waitFor(() -> rows(l) == 10);
        reachEnd(l);
        waitFor(() -> rows(l) == 12);
        reachEnd(l);
        assertEquals("数据加载完毕", toast());
        // The region button drops the old pages and reloads page one of region 210804, two rows.
        a.findViewById(R.id.rb_region_210804).performClick();
        waitFor(() -> rows(l) == 2); // page 3 of the new region would be empty
        a.findViewById(R.id.z_main_btn_top_menu).performClick();
        search(a.getSearchView(), "望儿");
        waitFor(() -> rows(l) == 1);
    }

    @Test
    public void tipsForNoRowsAndNoNetworkAndToastsWhenRowsShown() {
        ResourceActivity h = start(ResourceActivity.class, b("type", 2));
        // The star tab's no-data tip is kept for the offline retry further down.
        View star = page(h, R.id.vp_hotel, 0), hNoData = star.findViewById(R.id.ll_tip_no_data);
        waitFor(() -> rows(star.findViewById(R.id.fragment_list_lv)) == 4);
        h.findViewById(R.id.title_btn_search).performClick();
        search(ResourceActivity.actvSearch, "无此酒店");
        // A search that matches nothing shows the no-data tip for that tab.
        waitFor(() -> shown(hNoData));
        OptionsActivity n = start(OptionsActivity.class, b("type", 2));
        PullToRefreshListView nl = page(n, R.id.vp_options, 0).findViewById(R.id.refresh_list);
        waitFor(() -> rows(nl) == 10);
        OneListActivity a = start(OneListActivity.class, b("type", "scenery"));
        PullToRefreshListView l = a.findViewById(R.id.refresh_list);
        View noData = a.findViewById(R.id.ll_tip_no_data), noNet = a.findViewById(R.id.ll_tip_no_network);
        waitFor(() -> rows(l) == 10);
        a.findViewById(R.id.z_main_btn_top_menu).performClick();
        search(a.getSearchView(), "无此景点");
        waitFor(() -> shown(noData));
        assertFalse(shown(l)); // the old rows go with the search that found none
        offline();
        noData.performClick(); // the retry now fails for want of network
        waitFor(() -> shown(noNet));
        assertFalse(shown(noData));
        noNet.performClick();
        // The no-network tip opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Retrying the hotel tab offline swaps its no-data tip for the no-network tip.
        hNoData.performClick();
        waitFor(() -> shown(star.findViewById(R.id.ll_tip_no_network)));
        // A list that already shows rows does not switch to a tip when offline: reaching the end
        // toasts, keeps its ten rows and leaves the tip hidden.
        reachEnd(nl);
        waitFor(() -> "暂无网络，无法加载更多信息，请检查网络！".equals(toast()));
        assertEquals(10, rows(nl));
        assertFalse(shown(page(n, R.id.vp_options, 0).findViewById(R.id.ll_tip_no_network)));
        // A news screen started offline has no rows to keep, so it shows the no-network tip
        // instead.
        OptionsActivity off = start(OptionsActivity.class, b("type", 2));
        View offNet = page(off, R.id.vp_options, 0).findViewById(R.id.ll_tip_no_network);
        waitFor(() -> shown(offNet));
        offNet.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
    }

    private static View page(FragmentActivity a, int pager, int i) {
        // Idling the main looper runs pending fragment transactions first; the tag is the form
        // FragmentPagerAdapter gives each page, "android:switcher:<pager id>:<position>".
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i).getView();
    }

    private static void search(TextView v, String key) {
        v.setText(key);
        // Only an Enter key-down event is sent; the screens start their search from it, and the
        // idle runs the work it posts.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // If nothing was started, i is null and the next line fails with a NullPointerException
        // instead of an assertion message.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Arguments alternate key and value: b("type", 2, "isGuideLeader", true) puts an int and a
     * boolean; any other value is cast to String, so another type throws ClassCastException and an
     * odd count runs past the end of the array.
     */
    private static Bundle b(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (kv[i + 1] instanceof Integer)
                b.putInt(k, (Integer) kv[i + 1]);
            else if (kv[i + 1] instanceof Boolean)
                b.putBoolean(k, (Boolean) kv[i + 1]);
            else
                b.putString(k, (String) kv[i + 1]);
        }
        return b;
    }
}
