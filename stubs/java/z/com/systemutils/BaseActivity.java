// Stand-in for the maker's z.com.systemutils.BaseActivity: screens with the shared title bar.
package z.com.systemutils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏的界面基类。setContent 把布局放到标题栏 z_base_activity 下面。
 */
public class BaseActivity extends Activity {

    /**
     * 所有未销毁的界面，PhoneUtils.closeApp 用它关闭应用
     */
    static List<Activity> activities = new ArrayList<Activity>();

    private Button btnBack, btnMenu, btnSecond;
    private TextView tvTitle;
    private AutoCompleteTextView actvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        InitMainApplication.RUNNINGContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        InitMainApplication.RUNNINGContext = this;
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * 设置标题栏下面的内容布局
     */
    public void setContent(int layout) {
        setContentView(R.layout.z_base_activity);
        LayoutInflater.from(this).inflate(layout, (ViewGroup) findViewById(R.id.z_main_ll_content), true);
        btnBack = (Button) findViewById(R.id.z_main_btn_top_back);
        btnMenu = (Button) findViewById(R.id.z_main_btn_top_menu);
        btnSecond = (Button) findViewById(R.id.z_main_btn_top_right_second);
        tvTitle = (TextView) findViewById(R.id.z_main_tv_title);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.z_main_actv_search);
    }

    /**
     * 标题、返回按钮，右侧按钮显示文字（"" 时隐藏）
     */
    public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener l) {
        setTitleAndBack(title, showBack);
        btnMenu.setText(rightText);
        btnMenu.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        btnMenu.setOnClickListener(l);
    }

    /**
     * 标题、返回按钮，右侧按钮显示图标（0 时隐藏）
     */
    public void setBaseInfo(String title, boolean showBack, int rightIcon, View.OnClickListener l) {
        setTitleAndBack(title, showBack);
        setIcon(btnMenu, rightIcon);
        btnMenu.setOnClickListener(l);
    }

    private void setTitleAndBack(String title, boolean showBack) {
        tvTitle.setText(title);
        btnBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static void setIcon(Button button, int icon) {
        button.setText("");
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 标题栏中的搜索框（开始时隐藏）
     */
    public AutoCompleteTextView getSearchView() {
        return actvSearch;
    }

    /**
     * 显示搜索框；keepTitle 为 false 时搜索框代替标题
     */
    public void showSearch(boolean keepTitle) {
        actvSearch.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(keepTitle ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏并清空搜索框，恢复标题
     */
    public void hideSearch() {
        actvSearch.setText("");
        actvSearch.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧按钮显示 code 对应的图标："2" 分享，"3" 未点赞，"4" 已点赞；a 须实现 View.OnClickListener
     */
    public void setRights(String code, Activity a) {
        setIcon(btnMenu, iconOf(code));
        btnMenu.setOnClickListener((View.OnClickListener) a);
    }

    /**
     * 第二个右侧按钮，图标规则同 setRights
     */
    public void setRightsSecondMenu(String code, Activity a) {
        setIcon(btnSecond, iconOf(code));
        btnSecond.setOnClickListener((View.OnClickListener) a);
    }

    private static int iconOf(String code) {
        if ("2".equals(code)) {
            return R.drawable.z_ic_share;
        } else if ("3".equals(code)) {
            return R.drawable.z_ic_praise_no;
        } else if ("4".equals(code)) {
            return R.drawable.z_ic_praise_yes;
        }
        return 0;
    }
}
