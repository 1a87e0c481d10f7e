/*
 * Base for the app's fragments: onCreateView inflates the subclass layout, calls prepare so the
 * subclass can bind its views and usually start its first request, then binds and shows the
 * loading panel. Subclasses that call setTipView get the no-data and no-network panels wired to
 * onClick, and report request results through showDiffView, which hides the dialog and loading
 * panel and then picks a panel or a toast. onResume and onPause forward to Baidu StatService for
 * page statistics.
 */
package com.dravevel.android.yingkou.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.systemutils.PhoneUtils;

/**
 * 
 * 本类：所有fragment的基类<br>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	public Resources mResources;
	protected LinearLayout llNoData, llNoNetwork, llLoading;
	private ImageView ivAnim;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mResources = getActivity().getResources();
		// prepare runs before setLoadingView, so a showLoading call made while preparing finds
		// llLoading null and does nothing; setLoadingView shows the loading panel right after.
		View view = inflater.inflate(getLayoutId(), null);
		prepare(view);
		setLoadingView(view);
		return view;
	}

	/**
	 * 设置提示视图，如没有数据和无网络
	 */
	public void setTipView(View v) {
		// Must be called before showDiffView, or before any subclass code that touches llNoData or
		// llNoNetwork, because these fields stay null until then.
		llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
		llNoData.setOnClickListener(this);
		llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
		llNoNetwork.setOnClickListener(this);
	}

	/**
	 * 设置等待加载的视图布局，以及需要添加的动画效果
	 */
	public void setLoadingView(View v) {
		llLoading = (LinearLayout) v.findViewById(R.id.ll_tip_loading);
		ivAnim = (ImageView) v.findViewById(R.id.include_fragment_anim);
		showLoading();
	}

	public void showDiffView(boolean hasData, int code) {
		ShowCountdownDialog.hideDialog();
		hideLoading();
		// Code 2 shows the no-network panel, or only a no-network toast when rows are already
		// shown; code 3 shows the no-data panel, or only a finished toast; any other code only
		// hides the dialog and loading panel.
		switch (code) {
		case 2:
			if (!hasData) {
				llNoNetwork.setVisibility(View.VISIBLE);
			} else {
				ShowToast.showText("暂无网络，无法加载更多信息，请检查网络！");
			}
			break;
		case 3:
			if (!hasData) {
				llNoNetwork.setVisibility(View.GONE);
				llNoData.setVisibility(View.VISIBLE);
			} else {
				ShowToast.showText("数据加载完毕！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击无数据，和无网络设置页面<br>
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tip_no_data:
			// The no-data panel retries by calling the subclass's load method again.
			getDataAndShow();
			break;
		case R.id.ll_tip_no_network:
			PhoneUtils.href2Setting();
			break;
		default:
			break;
		}
	}

	/** 公用 方法 showLoading */
	public void showLoading() {
		if (null != llLoading && null != ivAnim) {
			llLoading.setVisibility(View.VISIBLE);
			Glide.with(getActivity())// 使用Glide加载gif
					.load(R.drawable.anim_loading).asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE) // 确保仅缓存的是原图
					.into(ivAnim);
		}
	}

	/** 公用 方法 hideLoading */
	public void hideLoading() {
		if (null != llLoading) {
			llLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 需要依赖于Activity的onResume方法<br>
	 */
	@Override
	public void onResume() {
		StatService.onResume(getActivity());
		super.onResume();
	}

	/**
	 * 需要依赖于Activity的onPause方法 <br>
	 */
	@Override
	public void onPause() {
		StatService.onPause(getActivity());
		super.onPause();
	}

	/**
	 * 获取layout布局的关联id
	 */
	public abstract int getLayoutId();

	/**
	 * 获取数据，并展示，这个在pull2load时，也是复用此方法<br>
	 */
	protected abstract void getDataAndShow();

	/**
	 * 对fragment的基础属性进行赋值，如findViewById()等等
	 */
	protected abstract void prepare(View v);
}
