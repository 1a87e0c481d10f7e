/*
 * Ties a ViewPager's pages to a list of RadioButtons so that button i and page i select each
 * other. The constructor installs the adapter and the page listener on the pager, gives each
 * button a click handler that moves the pager, and checks the first button. Pages are added
 * afterwards through addTab, so a page exists only after its addTab call, and tab order must match
 * button order. getItem builds each fragment from the class and arguments stored for its position.
 */
package com.dravevel.android.yingkou.dao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * 本类：ViewPager的Fragment适配器，单选按钮i与页面i互相联动<br>
 */
public class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final Context mContext;
    private final ViewPager mViewPager;
    private final ArrayList<RadioButton> mButtons;
    /**
     * The order of this list is the page order, and each index lines up with the button of the
     * same index.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

    /** 一个页面：Fragment类及其参数 */
    static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    public TabsAdapter(FragmentActivity activity, ViewPager pager, ArrayList<RadioButton> buttons) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = pager;
        mButtons = buttons;
        // The pager gets this adapter straight away, with zero pages until addTab is called.
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
        // The buttons' own click listeners are used, because the activities keep the group's
        // OnCheckedChangeListener for themselves.
        for (int i = 0; i < mButtons.size(); i++) {
            // The loop index is copied into a final local so each click handler keeps its own
            // position.
            final int position = i;
            mButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page leads to onPageSelected, which checks the button, so a
                    // click and a swipe end in the same state.
                    mViewPager.setCurrentItem(position);
                }
            });
        }
        // The first button is checked to match page 0, and nothing is checked when the list is
        // empty.
        if (mButtons.size() > 0) {
            mButtons.get(0).setChecked(true);
        }
    }

    /** 添加一个页面 */
    public void addTab(Class<?> clss, Bundle args) {
        mTabs.add(new TabInfo(clss, args));
        // The notification is needed for the pager to see the new count. Without it, a page added
        // after the pager is set up would not appear.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Fragment.instantiate creates the fragment by class name, so the class must be public and
        // have a public no-argument constructor. The stored Bundle becomes its arguments.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages beyond the last button leave the checked button as it was, and the bounds check
        // avoids an index error.
        if (position < mButtons.size()) {
            mButtons.get(position).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
