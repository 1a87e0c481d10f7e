/*
 * Lists contact phone numbers in a pull-to-refresh list and dials the one the user taps. prepare
 * wires up the list and starts the request, and the reply's "rows" array is appended to
 * dataSource. A single adapter is created over dataSource on the first non-empty result and
 * refreshed on later results. onItemClick reads the tapped row's "phone" value from the same
 * dataSource. In onClick, the no-data tip repeats the request and the no-network tip opens
 * settings.
 */
package com.dravevel.android.yingkou.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class TelsFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    // 展示列表
    private PullToRefreshListView mListView;

    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> commonAdapter;

    private String phone;

    //服务器请求数据
    @Override
    protected void getDataAndShow() {
        /** 获取联系电话 */
        RequestData.getTelData(getActivity(),"http://www.city-tourism.example/app/rest","helpphone", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                showDiffView(false, codeId);
                // The pull-to-refresh indicator is stopped on failure as well as on success, so a
                // failed refresh does not leave it running.
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                // The rows are expected as a list of maps; if "rows" is absent, map.get gives
                // null, which showList treats as no data.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                showList(tempList);
                hideLoading();
            }
        });

    }

    @Override
    protected void prepare(View v) {
        setTipView(v);
        mListView = (PullToRefreshListView) v.findViewById(R.id.fragment_tel_lv);

        mListView.setOnItemClickListener(this);
        getDataAndShow();
    }

    protected void showList(List<Map<String, Object>> datas) {
        // A null or empty reply always shows a toast, but the error view appears only if
        // dataSource is still empty, so rows from an earlier load stay on screen.
        if (datas == null || datas.size() == 0) {
            ShowToast.showText(getActivity().getResources().getString(R.string.tip_for_no_data));
        }
        if (datas != null) {
            // Rows are appended, not replaced, so each successful request adds its rows after
            // those already listed.
            dataSource.addAll(datas);
        }

        if (dataSource.size() == 0) {
            showDiffView(false, 2);
        } else {
            mListView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);

            // The adapter is built once over dataSource; on later calls the appended rows are
            // shown through notifyDataSetChanged.
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), dataSource, R.layout.item_tel) {
                    @Override
                    public void convert(ViewHolder holder, Map<String, Object> t) {
                        String name;
                        // A missing name or phone is replaced by a placeholder label, so every row
                        // still reads as name:phone; a row with only a name shows that name, a
                        // colon and the no-number placeholder.
                        if (HelpUtils.isnotNull(t.get("name"))) {
                            name = t.get("name") + "";
                        } else {
                            name = "暂无名称";
                        }
                        if (HelpUtils.isnotNull(t.get("phone"))) {
                            // This writes the fragment's phone field, so after binding it holds
                            // the value from the last row bound.
                            phone = t.get("phone") + "";
                        } else {
                            phone = "暂无号码";
                        }
                        holder.setText(R.id.item_tel_tv_name_phone, name + ":" + phone);
                    }
                };
                mListView.setAdapter(commonAdapter);
            } else {
                commonAdapter.notifyDataSetChanged();
            }
            ShowCountdownDialog.hideDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getDataAndShow();
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // One is subtracted because the pull-to-refresh list counts a header row before the data,
        // so the first data row arrives as position 1 and maps to index 0. The raw "phone" value
        // is cast to String here, without the placeholder used for display.
        String tel = (String) dataSource.get(position - 1).get("phone");

        PhoneUtils.justCall(getActivity(), tel);
    }
}
