/*
 * Shows a pull-to-refresh list of complaint targets of one kind and lets the user pick one.
 * onCreate reads the integer "type" extra (default 0) and the "region" extra, and chooses a title,
 * endpoint and method name for that type. It then builds the views and calls getData, which asks
 * RequestData for the list and passes the "rows" array to showList. showList either shows the
 * no-data panel or builds an adapter whose rows show a name plus two type-dependent fields.
 * Tapping a row stores its map in the static field map and closes the activity.
 */
package com.dravevel.android.yingkou.activty.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class ComplaintObjectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    private PullToRefreshListView mListView;
    private CommonAdapter<Map<String, Object>> commonAdapter;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    /**
     * name and address are static and content is an instance field, but all three serve only as
     * scratch values, overwritten for each row drawn.
     */
    private static String name;
    private String content;
    private static String address;
    /**
     * Holds the row picked in onItemClick. Because it is static, it stays readable after this
     * activity finishes.
     */
    public static Map<String, Object> map;
    /**
     * Drives both the request target and the row fields. Types 0 and 2 show identification and
     * company, and any other value shows phone and address.
     */
    private int objectType = -1;
    private String strRegion = "";
    private String tousuurl = "";
    private String method = "";
    private String strTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_complaint_object);
        objectType = getIntent().getExtras().getInt("type", 0);
        strRegion = getIntent().getStringExtra("region");
        // A type outside 0, 1, 2, 100 and 101 leaves the title, endpoint and method as empty
        // strings, and the request still runs with them.
        if (objectType == 0) {
            strTitle = "导游列表";
            tousuurl = "http://203.0.113.10/ykts/rest/guide";
            method = "guide.list";
        } else if (1 == objectType) {
            strTitle = "酒店列表";
            tousuurl = "http://203.0.113.10/ykts/rest/hotel";
            method = "hotel.list";
        } else if (2 == objectType) {
            strTitle = "领队列表";
            tousuurl = "http://203.0.113.10/ykts/rest/leaderGuide";
            method = "leaderGuide.list";
        } else if (100 == objectType) {
            strTitle = "旅行社列表";
            tousuurl = "http://203.0.113.10/ykts/rest/travel";
            method = "travel.list";
        } else if (101 == objectType) {
            strTitle = "景区列表";
            tousuurl = "http://203.0.113.10/ykts/rest/service";
            method = "service.list";
        }
        initView();
        getData();
    }

    private void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.complaint_object_list);
        mListView.setOnItemClickListener(this);
        // The title is set here rather than earlier because strTitle has to be chosen in onCreate
        // before initView runs.
        setBaseInfo(strTitle, true, "", null);
    }

    public void getData() {
        RequestData.getTouSuData(ComplaintObjectActivity.this, tousuurl,
                method, strRegion, new RequestData.RequestInterface() {
                    @Override
                    public void returnFailer(int codeId) {
                        // Code 2 shows the no-network panel and code 3 the no-data panel. Any
                        // other code changes no panel, but the refresh animation is still ended
                        // below.
                        switch (codeId) {
                            case 2:
                                showTip(2);//无网
                                break;
                            case 3:
                                showTip(1);//空数据
                                break;
                        }
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void returnData(String result) {
                        // The refresh indicator is stopped before the reply is parsed and the rows
                        // are shown.
                        mListView.onRefreshComplete();
                        Map<String, Object> map = JsonParseUtil.json2Map(result);
                        List<Map<String, Object>> tempList =(List< Map<String, Object>>)map.get("rows");
                        showList(tempList);
                    }
                });
    }


    /**
     * 显示资料数据
     *
     * @param datas
     */
    protected void showList(List<Map<String, Object>> datas) {
        dataSource = datas;
        // An empty list only switches to the no-data panel, and any adapter set by an earlier load
        // stays on the list.
        if (dataSource.size() == 0) {
            showTip(1);
        } else {
            showTip(0);
            // A new adapter is built on each non-empty load rather than refreshing the old
            // adapter's data.
            commonAdapter = new CommonAdapter<Map<String, Object>>(ComplaintObjectActivity.this, dataSource, R.layout.item_object_travel) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> map) {
                    name = HelpUtils.isnotNull(map.get("name")) ? (map.get("name") + "") : ("暂无名称");
                    holder.setText(R.id.tv_object_name, name);
                    // Types 1, 100 and 101 share the phone and address keys. Types 0 and 2 use
                    // identification and company, and their fallback text names a guide licence
                    // for 0 and a team-leader licence for 2.
                    if (objectType != 0 && objectType != 2) {//取出酒店、旅行社和景区的数据，它们的地址和手机号字段名是一样的
                        content = HelpUtils.isnotNull(map.get("phone")) ? (map.get("phone") + "") : ("暂无联系号码");
                        address = HelpUtils.isnotNull(map.get("address")) ? map.get("address") + "" : ("暂无地址信息");
                    } else {
                        String response = objectType == 0 ? "暂无导游证号" : "暂无领队证号";
                        content = HelpUtils.isnotNull(map.get("identification")) ? map.get("identification") + ""
                                : response;
                        address = HelpUtils.isnotNull(map.get("company")) ? map.get("company") + "" : "暂无所属公司信息";
                    }
                    holder.setText(R.id.tv_object_phone, content);
                    holder.setText(R.id.tv_object_address, address);
                }
            };
            mListView.setAdapter(commonAdapter);
        }
    }

    /**
     * 显示提示信息
     *
     * @param type
     */
    private void showTip(int type) {
        switch (type) {
            case 0:// 显示列表
                mListView.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.GONE);
                break;
            case 1:// 显示无数据
                mListView.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                break;
            case 2:// 显示无网
                mListView.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the no-data panel re-runs the same request with the stored endpoint, method
            // and region.
            case R.id.ll_tip_no_data:// 点击重新加载
                getData();
                break;
            // The no-network panel opens the device settings instead of retrying.
            case R.id.ll_tip_no_network://点击去设置
                PhoneUtils.href2Setting();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing the adapter, so position 1
        // selects the first data row.
        map = commonAdapter.getItem(position - 1);
        finish();
    }
}
