/*
 * Shows a paged, searchable news list for the type given in the arguments. getDataAndShow requests
 * the current page with the search key, and the inline callback passes the parsed rows to
 * showList, which appends them to dataList, creates the news adapter once and advances page.
 * Search broadcasts restart at page 1, reaching the last row asks for the next page, and tapping a
 * row opens its detail page.
 */
package com.dravevel.android.yingkou.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.activity.detail.NewsDetailActivity;
import com.dravevel.android.yingkou.dao.Adapters;
import com.dravevel.android.yingkou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 
 * 本类：资讯类列表页<br>
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView mListView;// 显示视图
	private CommonAdapter<Map<String, Object>> commonAdapter;
	private String strSearch = "";// 关于搜索的关键字段
	private int page = 1;// 当前请求的页码
	private boolean isLoading = false;// true while a page is requested
	private DoSearchBroad broad = null;// 发送搜索消息的广播接收器
	/**
	 * Starts empty, but getDataAndShow sets it to null on page 1, so code that reads it checks for
	 * null first.
	 */
	protected ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private String strType;
	/**
	 * 初始参数赋值
	 */
	@Override
	protected void prepare(View v) {
		// 1.发送搜索消息的广播注册
		broad = new DoSearchBroad();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dravevel.android.doSearch");
		getActivity().registerReceiver(broad, intentFilter);
		setTipView(v);// 初始化提示视图
		// The region bar in this layout is hidden; news requests take no region.
		v.findViewById(R.id.hsv_list).setVisibility(View.GONE);

		// 2.各种类型列表显示之间的差异化的关键点，根据Activity传过来的参数，区分该如何显示在列表中
		strType = getArguments().getString("type", "ykzxdt");

		// 3.初始化视图控件，包括监听器等等
		mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
		mListView.setOnItemClickListener(this);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (dataList == null || isLoading) {
					return;
				}
				int rowsCount = dataList.size();
				// Pages only when the row count is a multiple of 10 and at least 10: 30 rows ask
				// for the next page, while 27 rows show the finished toast.
				if (rowsCount >= 10 && rowsCount % 10 == 0) {
					getDataAndShow();
				} else {
					ShowToast.showText("数据加载完毕");
				}
			}
		});
		// 4.第一次直接请求数据
		getDataAndShow();
	}

	protected void showList(List<Map<String, Object>> list) {
		if (null == list || list.size() < 1) {
			// An empty or missing page keeps earlier rows visible with a finished toast; when
			// nothing has loaded, it hides the list and shows the no-data panel.
			mListView
					.setVisibility(dataList == null || dataList.size() < 1 ? View.GONE
							: View.VISIBLE);
			showDiffView(dataList != null && dataList.size() >= 1, 3);
		} else {
			if (dataList == null) {
				dataList = new ArrayList<Map<String, Object>>();
			}
			dataList.addAll(list);
			llNoData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			if (null == commonAdapter) {

				// The adapter holds dataList, so later pages only notify it; page advances after
				// every non-empty page.
				commonAdapter = Adapters.getNewsAdapter(getActivity(), dataList);
				mListView.setAdapter(commonAdapter);
				page++;
			} else {
				page++;
				commonAdapter.notifyDataSetChanged();
			}
		}
		// The dialog is hidden here and in returnFailer, so both success and failure close it.
		ShowCountdownDialog.hideDialog();
	}

	@Override
	protected void getDataAndShow() {
		isLoading = true;
		// Page 1 (a new search, or a closed one) discards the list so the new rows replace it.
		if (page == 1) {
			commonAdapter = null;
			dataList = null;
		}
		RequestData.getNewData(getActivity(), strType, strSearch, page + "",
				new RequestData.RequestInterface() {
					@Override
					public void returnFailer(int code) {
						isLoading = false;
						mListView.onRefreshComplete();
						// When rows are already shown, a failure only toasts; otherwise the tip
						// panel for the code appears.
						showDiffView(dataList != null && dataList.size() >= 1, code);
						ShowCountdownDialog.hideDialog();
					}

					@Override
					public void returnData(String str) {
						isLoading = false;
						mListView.onRefreshComplete();
						List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil
								.json2Map(str).get("rows");
						showList(tempList);
						hideLoading();
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_pull_refresh;
	}

	/**
	 * 本类：当点击每一个item时，采用常规跳转的这种方式<br>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Map<String, Object> data = null;
		// List positions are one above dataList indexes, so position 1 opens row 0; the row's
		// title is passed as the name.
		if (dataList != null && (data = dataList.get(position - 1)) != null) {
			Bundle bundle = new Bundle();
			bundle.putString("id", data.get("id") + "");
			bundle.putString("name", data.get("title") + "");
			PhoneUtils.hrefActivity(getActivity(), new NewsDetailActivity(),
					bundle, 0);
		}
	}

	/**
	 * 本类： 注销搜索广播接收器 <br>
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broad != null)
			getActivity().unregisterReceiver(broad);
	}

	/**
	 * 内部类，用于关于搜索之后广播的注册，显示搜索的数据<br>
	 */
	class DoSearchBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dravevel.android.doSearch")) {
				String key = intent.getStringExtra("key");
				// Restarts at page 1 with the new key; a key that HelpUtils.isnotNull rejects
				// clears the search.
				page = 1;
				if (HelpUtils.isnotNull(key)) {
					strSearch = key;
				} else {
					strSearch = "";
				}
				getDataAndShow();
			}
		}
	}
}
