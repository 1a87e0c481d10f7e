/*
 * Hosts two or three tab pages in a ViewPager under a row of title radio buttons; the integer
 * "type" extra chooses the set of tabs. onCreate reads the type first. Then initView tags and
 * labels the buttons and fills rbList, and initPager builds a TabsAdapter over the pager and that
 * list and adds the matching fragments. A search typed in the title bar is not run here but sent
 * out through SendBroad. Closing the search bar sends an empty search the same way.
 */
package com.dravevel.android.yingkou.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dravevel.ylh.broad.SendBroad;

import com.android.daqsoft.yingkou.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.yingkou.dao.TabsAdapter;
import com.dravevel.android.yingkou.fragment.NewsFragment;
import com.dravevel.android.yingkou.fragment.PoliceFragment;
import com.dravevel.android.yingkou.fragment.SurveyFragment;
import com.dravevel.android.yingkou.fragment.TelsFragment;

import java.util.ArrayList;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.HelpUtils;

public class OptionsActivity extends BaseActivityFragmentBase {

    private AutoCompleteTextView actvSearch;
    private LinearLayout llSearch;

    private RadioGroup mRadioGroup;
    private RadioButton rbLeft;
    private RadioButton rbMiddle;
    private RadioButton rbRight;
    /**
     * Buttons used as tab headers. initView fills them in the same order that initPager adds tabs,
     * and type 3 leaves the middle button out.
     */
    private ArrayList<RadioButton> rbList = new ArrayList<RadioButton>();
    private ViewPager viewPager;
    /**
     * Screen type from the intent, 1 if absent: 1 adds survey pages, 2 news pages, 3 the phone and
     * alarm pages.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_options);
        mType = getIntent().getIntExtra("type", 1);
        // initView must run first, because initPager hands viewPager and rbList to TabsAdapter and
        // both are filled there.
        initView();
        initPager();
    }

    /**
     * @description 初始化pager
     */
    public void initPager() {
        // Each tab gets its own Bundle, whose "type" string sets the argument for the shared
        // fragment class. A type other than 1, 2 or 3 adds no tabs.
        TabsAdapter mTabsAdapter = new TabsAdapter(this, viewPager, rbList);

        switch (mType) {
            case 1:
                Bundle cityBundle = new Bundle();
                cityBundle.putString("type", "city");
                mTabsAdapter.addTab(SurveyFragment.class, cityBundle);

                Bundle townBundle = new Bundle();
                townBundle.putString("type", "town");
                mTabsAdapter.addTab(SurveyFragment.class, townBundle);

                Bundle resourceBundle = new Bundle();
                resourceBundle.putString("type", "resource");
                mTabsAdapter.addTab(SurveyFragment.class, resourceBundle);
                break;
            case 2:
                Bundle ykzxdtBundle = new Bundle();
                ykzxdtBundle.putString("type", "ykzxdt");
                mTabsAdapter.addTab(NewsFragment.class, ykzxdtBundle);

                Bundle yklyzxBundle = new Bundle();
                yklyzxBundle.putString("type", "yklyzx");
                mTabsAdapter.addTab(NewsFragment.class, yklyzxBundle);

                Bundle ykhdzxBundle = new Bundle();
                ykhdzxBundle.putString("type", "ykhdzx");
                mTabsAdapter.addTab(NewsFragment.class, ykhdzxBundle);
                break;
            case 3:
                // Type 3 adds two different fragment classes with empty arguments, matching its
                // two buttons.
                mTabsAdapter.addTab(TelsFragment.class, new Bundle());

                mTabsAdapter.addTab(PoliceFragment.class, new Bundle());
                break;
        }

    }

    /**
     * @description 初始化view
     */
    public void initView() {
        // Search is offered only for type 2. INVISIBLE rather than GONE keeps the button's space
        // in the title layout.
        findViewById(R.id.title_btn_search).setVisibility((mType == 1 || mType == 3) ? View.INVISIBLE : View.VISIBLE);

        llSearch = (LinearLayout) findViewById(R.id.include_search_title_ll);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_title);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_search_title_actv);
        actvSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Recorded for every key event on the field, before the Enter check.
                StatService.onEvent(OptionsActivity.this, "btn_search", "pass", 1);
                String strKey = actvSearch.getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!HelpUtils.isnotNull(strKey))
                        ShowToast.showText("请先输入搜索内容");
                    else {
                        // The query is sent as a broadcast through SendBroad rather than applied
                        // in this activity.
                        SendBroad.sendDoSearch(OptionsActivity.this, strKey);
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only when the input method is active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vp_options);
        rbLeft = (RadioButton) findViewById(R.id.title_rb_left);
        rbMiddle = (RadioButton) findViewById(R.id.title_rb_middle);
        rbRight = (RadioButton) findViewById(R.id.title_rb_right);
        // With three pages, a limit of 2 keeps every page in memory from any position. Type 3
        // lowers the limit to 1, which is enough for two pages.
        viewPager.setOffscreenPageLimit(2);
        switch (mType) {
            case 1:
                rbLeft.setTag("survey");
                rbList.add(rbLeft);
                rbMiddle.setTag("town");
                rbList.add(rbMiddle);
                rbRight.setTag("resource");
                rbList.add(rbRight);
                break;
            case 2:
                rbLeft.setTag("newest");
                rbList.add(rbLeft);
                rbMiddle.setTag("travelNew");
                rbList.add(rbMiddle);
                rbRight.setTag("activeNew");
                rbList.add(rbRight);

                rbLeft.setText("最新动态");
                rbMiddle.setText("旅游资讯");
                rbRight.setText("活动资讯");
                break;
            case 3:
                rbLeft.setTag("tels");
                rbList.add(rbLeft);
                rbRight.setTag("police");
                rbList.add(rbRight);
                viewPager.setOffscreenPageLimit(1);

                // Type 3 hides the middle button and keeps it out of rbList, leaving two headers
                // for its two tabs.
                rbMiddle.setVisibility(View.GONE);
                rbLeft.setText("咨询电话");
                rbRight.setText("一键报警");
                break;
        }

    }

    /**
     * The back button finishes the screen; the search button toggles between the radio row and the
     * search field.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;


            case R.id.title_btn_search:
                if (llSearch.isShown()) {
                    // Closing the search first broadcasts an empty query, then shows the radio row
                    // again and clears the field.
                    SendBroad.sendDoSearch(OptionsActivity.this, "");
                    mRadioGroup.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.GONE);
                    actvSearch.setText("");
                } else {
                    mRadioGroup.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

}
