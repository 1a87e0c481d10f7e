/*
 * Shows a searchable grid of entries loaded from the server and opens a web page for a tapped
 * entry. onCreate builds the views and requests the first page. The response callback passes its
 * "rows" list to showList, which appends the rows to dataList. It creates the grid adapter on the
 * first non-empty result and refreshes it on later ones. Submitting a search or closing the search
 * bar calls reSet before the next request, so the new result replaces the old list instead of
 * being added to it.
 */
package com.dravevel.android.yingkou.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.dravevel.ylh.frame.WebActivity;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.Adapters;
import com.dravevel.android.yingkou.dao.Common;
import com.dravevel.android.yingkou.dao.RequestData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class FullViewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout llNoData, llNoNetwork;
    private GridView mGridView;

    /**
     * Rows shown in the grid, null until the first non-empty result arrives and set back to null
     * by reSet. The adapter is built over this same list, so addAll followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    protected ArrayList<Map<String, Object>> dataList = null;
    private CommonAdapter<Map<String, Object>> commonAdapter = null;
    private String strSearch = "";
    /**
     * Page number sent with each request as a string; reSet puts it back to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_full_view);
        setBaseInfo(getString(R.string.index_menu_left_05), true, R.drawable.search, this);
        initView();
        getDataAndShow();
    }

    private void getDataAndShow() {
        // Sends the current strSearch, so an empty string requests the unfiltered list. The
        // countdown dialog is closed on both paths: directly on failure, and through showList on
        // success.
        RequestData.getFullViewData(this, strSearch, page + "", new RequestData.RequestInterface() {

            @Override
            public void returnFailer(int codeId) {
                ShowCountdownDialog.hideDialog();
                // The boolean tells showDiffView whether rows are already on screen, so it can
                // pick the hint view for the failure code.
                Common.showDiffView(llNoData, llNoNetwork, (dataList != null && dataList.size() >= 1), codeId);
            }

            @Override
            public void returnData(String result) {
                // Takes the "rows" entry of the parsed JSON; a missing entry gives null, which
                // showList handles like an empty result.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                showList(tempList);
            }
        });
    }


    @SuppressWarnings("unchecked")
    protected void showList(List<Map<String, Object>> list) {
        // Only a non-empty page changes the list; null or empty input falls through to the hint
        // views.
        if (list != null && list.size() >= 1) {
            if (dataList == null)
                dataList = new ArrayList<Map<String, Object>>();
            dataList.addAll(list);
            // 显示列表，隐藏提示内容
            llNoData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            // 展示所有
            if (commonAdapter == null) {
                // First non-empty result after start or after reSet: a new adapter wraps dataList
                // and is attached to the grid.
                commonAdapter = Adapters.getFullViewAdapter(this, dataList);
                mGridView.setAdapter(commonAdapter);
            } else {
                page++;
                commonAdapter.notifyDataSetChanged();
            }
        } else {
            // 隐藏列表，显示提示内容
            mGridView.setVisibility(View.GONE);
            Common.showDiffView(llNoData, llNoNetwork, (dataList != null && dataList.size() >= 1), 3);
        }
        ShowCountdownDialog.hideDialog();

    }

    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mGridView = (GridView) findViewById(R.id.fullview_list_gv);
        mGridView.setOnItemClickListener(this);
        // The listener fires for every key event on the search field, but only an Enter
        // ACTION_DOWN starts a search. Returning false lets the field still handle the key itself.
        getSearchView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String strKey = getSearchView().getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!HelpUtils.isnotNull(strKey))
                        ShowToast.showText("请先输入搜索内容");
                    else {
                        strSearch = strKey;
                        // reSet must run before the request so the search result replaces the
                        // current rows rather than being appended to them.
                        reSet();
                        getDataAndShow();
                        HelpUtils.hideInputBoard(v);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dataList != null) {
            // A GridView has no header rows, so the click position indexes dataList directly.
            Map<String, Object> item = dataList.get(position);
            if (item != null) {
                Bundle bundle = new Bundle();
                // Concatenating with "" turns a missing value into the text "null" rather than a
                // null extra.
                bundle.putString("htmlUrl", item.get("address720") + "");
                bundle.putString("title", item.get("name") + "");
                // Both extras are resource ids, not resolved color values.
                bundle.putInt("backgroundColor", basic.amaputil.R.color.white);
                bundle.putInt("textColor", R.color.main);
                PhoneUtils.hrefActivity(FullViewActivity.this, new WebActivity(), bundle, 0);
            }
        }
    }

    // 重置数据
    private void reSet() {
        page = 1;
        // Nulling the adapter makes the next non-empty showList build and attach a fresh one.
        commonAdapter = null;
        dataList = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.z_main_btn_top_menu:
                // The top menu button toggles the search bar. Closing it clears the query and
                // reloads the unfiltered list from page 1.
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
                // Retries with the current query and page without resetting, so any rows already
                // held stay in place.
                getDataAndShow();
                break;
        }
    }

}
