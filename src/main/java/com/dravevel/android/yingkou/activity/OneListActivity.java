/*
 * Shows a paged, pull-to-refresh list of one resource type, or of guides, filtered by region and
 * an optional search word, and opens a detail screen for a tapped row. The intent extras "type",
 * "isGuideLeader" and "title" choose the request, the row adapter and the title. getDataAndShow
 * sets isLoading and requests the current page. The shared callback clears isLoading, ends the
 * refresh animation and passes the "rows" list to showList, which appends the rows and advances
 * page. Reaching the end of the list asks for another page only while the last page came back
 * full. A new search, a new region or closing the search bar calls reSet, so results start again
 * from page 1.
 */
package com.dravevel.android.yingkou.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.yingkou.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.yingkou.dao.Adapters;
import com.dravevel.android.yingkou.dao.Common;
import com.dravevel.android.yingkou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class OneListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout llNoData, llNoNetwork;
    private PullToRefreshListView mListView;
    private RadioGroup mRadioGroup;
    private HorizontalScrollView mScrollView;

    /**
     * Rows from every page loaded since the last reSet; null before the first non-empty result.
     */
    protected ArrayList<Map<String, Object>> dataList = null;
    private CommonAdapter<Map<String, Object>> commonAdapter = null;
    // 模块标识
    private String strType;
    private String strSearch = "";
    /**
     * Region tag sent with each list request until a region button is checked; onCheckedChanged
     * then replaces it with that button's tag.
     */
    private String strRegion = "210802";
    /**
     * Next page to request; starts at 1 and goes up by one after each non-empty page.
     */
    private int page = 1;
    private boolean isGuideLeader = false;
    /** True while a page is requested, so the list end asks for the next page only once. */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.list_pull_refresh);
        strType = getIntent().getStringExtra("type");
        isGuideLeader = getIntent().getBooleanExtra("isGuideLeader", false);
        setBaseInfo(getIntent().getStringExtra("title"), true, R.drawable.search, this);

        initView();
        getDataAndShow();
    }

    private void getDataAndShow() {
        isLoading = true;
        // The guide request is used only when the screen is opened for guides with no type.
        // Otherwise the common list request carries the type, search word, region and page.
        if (isGuideLeader && !HelpUtils.isnotNull(strType)) {
            RequestData.getGuideListData(this, strSearch, page + "", iterface);
        } else {
            RequestData.getCommonListData(this, true, strType, strSearch, strRegion, "", page + "", iterface);
        }
    }

    /**
     * One callback object serves every request of this screen, so isLoading and the refresh
     * animation are reset in one place for all of them.
     */
    private RequestData.RequestInterface iterface = new RequestData.RequestInterface() {

        @Override
        public void returnFailer(int codeId) {
            isLoading = false;
            if (mListView != null)
                mListView.onRefreshComplete();
            // Tells showDiffView whether rows are already shown, so it can pick the hint view for
            // the failure code.
            Common.showDiffView(llNoData, llNoNetwork, (dataList != null && dataList.size() >= 1), codeId);
        }

        @Override
        public void returnData(String result) {
            isLoading = false;
            mListView.onRefreshComplete();
            // A missing "rows" entry gives null, which showList handles as an empty page.
            List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
            showList(tempList);
        }
    };

    @SuppressWarnings("unchecked")
    protected void showList(List<Map<String, Object>> list) {
        if (list != null && list.size() >= 1) {
            if (dataList == null)
                dataList = new ArrayList<Map<String, Object>>();
            dataList.addAll(list);
            // 显示列表，隐藏提示内容
            llNoData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // 展示所有
            if (commonAdapter == null) {
                // The adapter is chosen from strType: "scenery", "recreation", "ruraltourism" and
                // "travel" each get their own adapter. The guide adapter is used only when none of
                // these types match and isGuideLeader is set.
                if (HelpUtils.isnotNull(strType) && strType.equals("scenery")) {
                    commonAdapter = Adapters.getSceneryAdapter(this, dataList);
                } else if (HelpUtils.isnotNull(strType) && strType.equals("recreation")) {
                    commonAdapter = Adapters.getResourceAdapter(this, dataList, 3);
                } else if (HelpUtils.isnotNull(strType) && strType.equals("ruraltourism")) {
                    // 乡村旅游
                    commonAdapter = Adapters.getCountryAdapter(this, dataList);
                } else if (HelpUtils.isnotNull(strType) && strType.equals("travel")) {
                    commonAdapter = Adapters.getTravelAdapter(this, dataList);
                } else if (isGuideLeader) {
                    // 导游领队
                    commonAdapter = Adapters.getGuideAdapter(this, dataList);
                }
                mListView.setAdapter(commonAdapter);
            } else {
                // For later pages the adapter already wraps dataList, so notifying it shows the
                // rows just appended.
                commonAdapter.notifyDataSetChanged();
            }
            // Advanced after each non-empty page, so once page 1 loads, the next request asks for
            // page 2.
            page++;
        } else {
            // An empty page after earlier pages keeps the list visible. The list is hidden behind
            // the hint views only when no rows are held at all.
            mListView.setVisibility((dataList != null && dataList.size() >= 1) ? View.VISIBLE : View.GONE);
            Common.showDiffView(llNoData, llNoNetwork, (dataList != null && dataList.size() >= 1), 3);
        }
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // 重置后新数据尚未返回
                if (dataList == null || isLoading)
                    return;
                // Pages are taken to hold 10 rows, so a multiple of 10 means the last page was
                // full and more may exist. For example, 20 rows requests page 3, while 23 rows
                // shows the "all loaded" toast. If the final page is exactly full, the extra
                // request returns empty and the list stays as it is.
                int size = dataList.size();
                if (size >= 10 && size % 10 == 0)
                    getDataAndShow();
                else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        getSearchView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Logged for every key event on the search field, before the Enter check.
                StatService.onEvent(OneListActivity.this, "btn_search", "pass", 1);
                String strKey = getSearchView().getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!HelpUtils.isnotNull(strKey))
                        ShowToast.showText("请先输入搜索内容");
                    else {
                        strSearch = strKey;
                        // Reset before the request so the search results replace the current rows.
                        reSet();
                        getDataAndShow();
                        HelpUtils.hideInputBoard(v);
                    }
                }
                return false;
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_list_pull_refresh);
        mRadioGroup.setOnCheckedChangeListener(this);
        mScrollView = (HorizontalScrollView) findViewById(R.id.hsv_list);
        // The guide list has no region filter, so the strip of region buttons is hidden.
        if (isGuideLeader)
            mScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        // Each region button carries its region code as its tag; that value becomes the filter and
        // the list restarts from page 1.
        strRegion = rb.getTag().toString().trim();
        reSet();
        getDataAndShow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isGuideLeader && dataList != null) {
            // The pull-to-refresh list adds a header view at position 0, so row positions are one
            // ahead of dataList indexes. Guide rows open nothing.
            Map<String, Object> item = dataList.get(position - 1);
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.get("id") + "");
                bundle.putString("name", item.get("name") + "");
                bundle.putString("type", strType);
                PhoneUtils.hrefActivity(OneListActivity.this, new ResourceDetailsActivity(), bundle, 0);
            }
        }
    }

    // 重置数据
    private void reSet() {
        page = 1;
        // With the adapter nulled, the next non-empty showList chooses and attaches a new adapter
        // for the fresh list.
        commonAdapter = null;
        dataList = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.z_main_btn_top_menu:
                // Closing the search bar clears the query and reloads from page 1; opening it only
                // shows the field.
                if (getSearchView().isShown()) {
                    hideSearch();
                    strSearch = "";
                    reSet();
                    getDataAndShow();
                } else {
                    showSearch(false);
                }
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            case R.id.ll_tip_no_data:
                // Retries the current page without resetting, keeping any rows already loaded.
                getDataAndShow();
                break;
        }
    }
}
