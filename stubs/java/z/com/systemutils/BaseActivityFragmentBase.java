// Stand-in for the maker's z.com.systemutils.BaseActivityFragmentBase (FragmentActivity base, no title bar).
package z.com.systemutils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment 的界面基类：记录前台界面和未销毁的界面。
 */
public class BaseActivityFragmentBase extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.activities.add(this);
        InitMainApplication.RUNNINGContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        InitMainApplication.RUNNINGContext = this;
    }

    @Override
    protected void onDestroy() {
        BaseActivity.activities.remove(this);
        super.onDestroy();
    }
}
