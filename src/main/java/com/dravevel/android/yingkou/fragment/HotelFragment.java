/*
 * Shows a paged list of dining, hotel or shopping resources, or a goods or famous-food list,
 * chosen by the cType and type arguments. getDataAndShow requests the current page, and the shared
 * callback passes the parsed rows to showList, which appends them to dataList, creates the
 * matching adapter once and advances page. Region buttons, search broadcasts and reaching the last
 * row restart or continue this cycle, and page 1 always starts a fresh list. The region and search
 * key are static, shared across instances and reset in onDestroy.
 */
package com.dravevel.android.yingkou.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.yingkou.activity.ResourceActivity;
import com.dravevel.android.yingkou.activity.detail.NewsDetailActivity;
import com.dravevel.android.yingkou.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.yingkou.dao.Adapters;
import com.dravevel.android.yingkou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 本类：旅游酒店、娱， 购美食 目录下的二级列表页<br>
 */
public class HotelFragment extends BaseFragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Static, so the region and search key persist across instances until onDestroy restores these
	 * defaults; onCheckedChanged and DoSearchBroad change them.
	 */
	public static String strRegion = "210802";// 当前选中的区域编码
	public static String strSearch = "";// 关于搜索的关键字段
	private String strType = "";// 二级分类类型，如goodList、foodList
	private PullToRefreshListView mListView;// 显示视图
	private GridView mGridView;
	private int mType = 1;// 一级分类：1为dining，2为hotel，其余为shopping

	private ArrayList<Map<String, Object>> dataList;// 保存当前列表显示的数据的实体
	private CommonAdapter<Map<String, Object>> commonAdapter;// 列表显示的适配器
	private int page = 1;// 当前请求的页码
	private boolean isLoading = false;// true while a page is requested
	private DoSearchBroad broad = null;// 发送搜索消息的广播接收器
	private RadioGroup rgRegion;
	private String firstType; // 第一级分类 dining、hotel、shopping
	private HorizontalScrollView mScrollView;

	/**
	 * Shared by every request here; both paths clear isLoading and end the pull-to-refresh
	 * animation before updating the views.
	 */
	private RequestData.RequestInterface iterface = new RequestData.RequestInterface() {
		@Override
		public void returnFailer(int code) {
			isLoading = false;
			mListView.onRefreshComplete();
			// hasData is true when rows are already shown, so a failure on a later page only
			// toasts instead of replacing the list with a tip panel.
			showDiffView(dataList != null && dataList.size() >= 1, code);
		}

		@Override
		public void returnData(String str) {
			isLoading = false;
			mListView.onRefreshComplete();
			// The response must parse to a map whose rows entry is a list of row maps; a missing
			// rows entry gives null, which showList treats as an empty page.
			List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(str).get("rows");
			showList(tempList);
			hideLoading();
		}
	};

	protected void getDataAndShow() {
		isLoading = true;
		// Page 1 (a new search, or a closed one) drops the old list and adapter, so the new
		// rows replace the list instead of being appended.
		if (page == 1) {
			commonAdapter = null;
			dataList = null;
			showLoading();
		}
		// Any type other than 1 or 2 maps to shopping, so 3 gives shopping.
		firstType = mType == 1 ? "dining" : (mType == 2 ? "hotel" : "shopping");
		// 根据一级类型，二级类型，搜索条件，区域和页码请求列表数据
		if (strType.contains("goodList") || strType.contains("foodList")) {
			RequestData.getGoodListData(getActivity(), page + "", strType, iterface);
		} else {
			RequestData.getCommonListData(getActivity(), false, firstType, strSearch, strRegion, strType, page + "", iterface);
		}
	}

	protected void showList(List<Map<String, Object>> list) {
		if (null == list || list.size() < 1) {
			// An empty page keeps the list visible when earlier rows exist and hides it otherwise;
			// code 3 then shows the no-data panel or a finished toast.
			mListView.setVisibility(null == dataList || dataList.size() < 1 ? View.GONE : View.VISIBLE);
			showDiffView(dataList != null && dataList.size() >= 1, 3);
		} else {
			if (dataList == null) {
				dataList = new ArrayList<Map<String, Object>>();
			}
			dataList.addAll(list);
			llNoData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// The adapter wraps dataList itself, so later pages only need notifyDataSetChanged; it
			// is rebuilt only after page 1 clears it.
			if (null == commonAdapter) {
				if (strType.contains("goodList")) {
					commonAdapter = Adapters.getGoodAdapter(getActivity(), dataList);
					mListView.setAdapter(commonAdapter);
				} else if (strType.contains("foodList")) {
					commonAdapter = Adapters.getFamousFoodAdapter(getActivity(), dataList);
					// Food lists use the grid; every other type uses the pull-to-refresh list.
					mGridView.setAdapter(commonAdapter);
				} else {
					commonAdapter = Adapters.getResourceAdapter(getActivity(), dataList, mType);
					mListView.setAdapter(commonAdapter);
					// Only this branch advances page on the first load, so a first load of goods
					// or food leaves page at 1.
					page++;
				}
			} else {
				page++;
				commonAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void prepare(View v) {
		// 1.发送搜索消息的广播注册
		broad = new DoSearchBroad();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dravevel.android.doSearch");
		getActivity().registerReceiver(broad, intentFilter);
		setTipView(v);// 初始化提示视图

		// 2.各种类型列表显示之间的差异化的关键点，根据Activity传过来的参数，区分该如何显示在列表中
		strType = getArguments().getString("cType");
		mType = getArguments().getInt("type");
		mScrollView = (HorizontalScrollView) v.findViewById(R.id.hsv_list);
		// The region bar is hidden for goods and food lists, whose request takes no region.
		mScrollView.setVisibility(!strType.contains("goodList") && !strType.contains("foodList") ? View.VISIBLE : View.GONE);
		rgRegion = (RadioGroup) v.findViewById(R.id.rg_list_pull_refresh);
		rgRegion.setOnCheckedChangeListener(this);
		mGridView = (GridView) v.findViewById(R.id.fragment_list_gv);
		mGridView.setOnItemClickListener(this);
		// 3.初始化视图控件，包括监听器等等
		mListView = (PullToRefreshListView) v.findViewById(R.id.fragment_list_lv);
		mListView.setOnItemClickListener(this);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Skips when nothing is loaded yet, when a request is still running, or for goods
				// and food lists.
				if (null == dataList || isLoading || strType.contains("goodList") || strType.contains("foodList")) {
					return;
				}
				int rowsCount = dataList.size();
				// Another page is requested only when the row count is a multiple of 10 and at
				// least 10: 20 rows request the next page, while 23 rows show the finished toast.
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

	@Override
	public int getLayoutId() {
		return R.layout.fragment_hotel;
	}

	/**
	 * 本类：当点击每一个item时，采用常规跳转的这种方式<br>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> data = null;
		// Grid positions match dataList indexes, while list positions are one higher, so list
		// position 1 reads index 0.
		int itemPosition = strType.contains("foodList") ? position : (position - 1);
		if (dataList != null && (data = dataList.get(itemPosition)) != null) {
			if (strType.contains("foodList") || strType.contains("goodList")) {
				Bundle bundle = new Bundle();
				bundle.putString("id", data.get("id") + "");
				bundle.putString("name", data.get("name") + "");
				bundle.putString("type", strType);
				bundle.putString("image", "http://www.tourism-portal.example/" + data.get("logo"));
				// Types containing food open foodDetail; goods lists open goodDetail.
				bundle.putString("method", strType.contains("food") ? "foodDetail" : "goodDetail");
				PhoneUtils.hrefActivity(getActivity(), new NewsDetailActivity(), bundle, 0);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("id", data.get("id") + "");
				bundle.putString("name", data.get("name") + "");
				bundle.putString("type", firstType);
				PhoneUtils.hrefActivity(getActivity(), new ResourceDetailsActivity(), bundle, 0);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		// Choosing a region clears the search box and key, logs a region_<code> event with the
		// button text, and reloads from page 1 with the old list discarded.
		ResourceActivity.actvSearch.setText("");
		strSearch = "";
		strRegion = rb.getTag().toString().trim();
		StatService.onEvent(getActivity(), "region_" + strRegion, rb.getText().toString(), 1);
		page = 1;
		commonAdapter = null;
		dataList = null;
		getDataAndShow();
	}

	/** 本类： 还原静态变量的默认值 <br> */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the static defaults so the next instance starts with the default region and no
		// search, then unregisters the receiver from prepare.
		strRegion = "210802";
		strSearch = "";
		if (broad != null)
			getActivity().unregisterReceiver(broad);
	}

	/** 内部类，用于关于搜索之后广播的注册，显示搜索的数据<br>*/
	class DoSearchBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dravevel.android.doSearch")) {
				String key = intent.getStringExtra("key");
				// A search keeps the current region and restarts at page 1; a key that
				// HelpUtils.isnotNull rejects clears the search.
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
