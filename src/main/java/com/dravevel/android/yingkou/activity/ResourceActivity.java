/*
 * Shows a two-page ViewPager of HotelFragment lists whose content depends on the "type" intent
 * extra: 1 for food, 2 for hotels, 4 for goods. initView fills the title widgets and rbList, then
 * initPager passes them to TabsAdapter with one Bundle per page. Search runs through the static
 * actvSearch field: Enter broadcasts the keyword with SendBroad.sendDoSearch, and closing the bar
 * broadcasts an empty keyword. Which tabs offer the search button depends on the type and the
 * checked radio button.
 */
package com.dravevel.android.yingkou.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dravevel.ylh.broad.SendBroad;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.yingkou.dao.TabsAdapter;
import com.dravevel.android.yingkou.fragment.HotelFragment;

import java.util.ArrayList;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.HelpUtils;

/**
 * 美食、酒店、商品分类页面
 *
 */

public class ResourceActivity extends BaseActivityFragmentBase implements RadioGroup.OnCheckedChangeListener{

	
	private RadioGroup mRadioGroup;
	private RadioButton rbLeft,rbRight,rbMiddle;
	private LinearLayout llSearch;
	private Button btnSearch;
	/**
	 * Static, so it is shared by every instance; onResume points it at the front screen's field,
	 * and onDestroy clears it only if this screen still owns it.
	 */
	public static AutoCompleteTextView actvSearch;
	private ViewPager viewPager;
	private int mType;
	private ArrayList<RadioButton> rbList = new ArrayList<>();

	/**
	 * 加载布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel);
		// A missing extra falls back to 1, the food layout.
		mType=getIntent().getIntExtra("type", 1);
		// Order matters: initPager needs viewPager and the filled rbList from initView. The
		// listener is attached last, once btnSearch and llSearch exist for onCheckedChanged to
		// use.
		initView();
		initPager();
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	
	
	/**
	 * 加载界面
	 */
	public void initPager() {
		TabsAdapter mTabsAdapter = new TabsAdapter(this, viewPager,rbList);
		Bundle bundle = new Bundle();
		bundle.putInt("type", mType);
		// Arguments for the first page: type 1 sends an empty cType, type 2 sends the five star
		// levels joined by commas, and type 4 sends "goodList". Any other type gets no cType at
		// all.
		if(mType==1){
			bundle.putString("cType","");
		}else if(mType==2){
			bundle.putString("cType", "hotelStarLevel_1,hotelStarLevel_2,hotelStarLevel_3,hotelStarLevel_4,hotelStarLevel_5");
		}else if(mType==4){
			bundle.putString("cType", "goodList");
		}
		mTabsAdapter.addTab(HotelFragment.class, bundle);
		// A new Bundle is used so the values already given to the first page are not overwritten.
		bundle = new Bundle();
		bundle.putInt("type", mType);
		if(mType==1){
			bundle.putString("cType","foodList");
		}else if(mType==2){
			bundle.putString("cType", "hotelStarLevel_6");
		}else if(mType==4){
			bundle.putString("cType", "");
		}
		mTabsAdapter.addTab(HotelFragment.class, bundle);
	}

	/**
	 * 获取控件，初始化数据
	 */
	public void initView() {
		btnSearch=(Button)this.findViewById(R.id.title_btn_search);
		// This matches the rule for the left tab in onCheckedChanged. INVISIBLE keeps the button's
		// space in the layout.
		btnSearch.setVisibility(mType == 4 ? View.INVISIBLE : View.VISIBLE);

		llSearch=(LinearLayout)this.findViewById(R.id.include_search_title_ll);
		mRadioGroup=(RadioGroup)this.findViewById(R.id.rg_title);
		actvSearch=(AutoCompleteTextView)this.findViewById(R.id.include_search_title_actv);

		// The analytics event fires on every key event that reaches the field. Only an Enter
		// ACTION_DOWN searches, and returning false leaves normal key handling in place.
		actvSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				StatService.onEvent(ResourceActivity.this, "btn_search", "pass", 1);
				String strKey=actvSearch.getText().toString().trim();
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					// Text that HelpUtils.isnotNull rejects after trimming gives a prompt instead
					// of a broadcast.
					if(!HelpUtils.isnotNull(strKey)){
						ShowToast.showText("请先输入搜索内容");
					}else {
						SendBroad.sendDoSearch(ResourceActivity.this, strKey);
						HelpUtils.hideInputBoard(v);
					}
				}
				return false;
			}
		});

		viewPager=(ViewPager)this.findViewById(R.id.vp_hotel);
		rbLeft=(RadioButton)this.findViewById(R.id.title_rb_left);
		rbMiddle=(RadioButton)this.findViewById(R.id.title_rb_middle);
		rbRight=(RadioButton)this.findViewById(R.id.title_rb_right);
		viewPager.setOffscreenPageLimit(2);
	
		// Type 1 gets food labels and type 2 gets hotel labels. Every other type falls through to
		// goods, so type 4 gives "旅游商品" with the tag "goods".
		String leftName = mType == 1 ? "营菜名店"
				: (mType == 2 ? "星级酒店" : "旅游商品");
		String leftCode = mType == 1 ? "famousFood"
				: (mType == 2 ? "hotel" : "goods");
		rbLeft.setText(leftName);
		rbLeft.setTag(leftCode);

		String rightName = mType == 1 ? "十大名菜"
				: (mType == 2 ? "其它住宿" : "购物场所");
		String rightCode = mType == 1 ? "tenFood"
				: (mType == 2 ? "Otherhotel" : "shopping");
		rbRight.setText(rightName);
		rbRight.setTag(rightCode);
			// Only the left and right buttons are listed, matching the two pages added in
			// initPager. The middle button is hidden.
			rbList.add(rbLeft);
			rbList.add(rbRight);
			// With two pages, a limit of 1 keeps the other page alive while switching.
			viewPager.setOffscreenPageLimit(1);
			rbMiddle.setVisibility(View.GONE);
	}
	
	/**
	 * The search button toggles between the radio group and the search bar. Closing the bar also
	 * broadcasts an empty keyword and clears the text, which resets the search.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn_back:
				this.finish();
				break;
			case R.id.title_btn_search: // 点击搜索按钮,显示搜索栏
				if(llSearch.isShown()){ // 如果是现实状态，则隐藏
					SendBroad.sendDoSearch(this,"");
					mRadioGroup.setVisibility(View.VISIBLE);
					llSearch.setVisibility(View.GONE);
					actvSearch.setText("");
					HelpUtils.hideInputBoard(v);
				}else{
					mRadioGroup.setVisibility(View.GONE);
					llSearch.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen in front holds the field, so a screen below takes its own up again.
		actvSearch=(AutoCompleteTextView)this.findViewById(R.id.include_search_title_actv);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen that resumed since may already hold the field.
		if (actvSearch.getContext() == this)
			actvSearch = null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.title_rb_left:
				// Type 4 has no search on the left tab. If the bar is open there, close it so the
				// radio group shows again, and broadcast an empty keyword as closing it does.
				btnSearch.setVisibility(mType == 4 ? View.INVISIBLE : View.VISIBLE);
				if (mType == 4 && llSearch.isShown()) {
					SendBroad.sendDoSearch(this, "");
					actvSearch.setText("");
					llSearch.setVisibility(View.GONE);
					mRadioGroup.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.title_rb_right:
				// This mirrors the left-tab case: type 1 has no search on the right tab, so an
				// open bar is closed the same way.
				btnSearch.setVisibility(mType == 1 ? View.INVISIBLE : View.VISIBLE);
				if (mType == 1 && llSearch.isShown()) {
					SendBroad.sendDoSearch(this, "");
					actvSearch.setText("");
					llSearch.setVisibility(View.GONE);
					mRadioGroup.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}
	
}
