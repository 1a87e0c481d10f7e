// Stand-in for the maker's z.com.basic.PageHelper.
package z.com.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class PageHelper {

    /**
     * 从 ac 打开 target 的界面，bundle 作为 extras
     */
    public static void startActivity(Activity ac, Activity target, Bundle bundle) {
        ac.startActivity(new Intent(ac, target.getClass()).putExtras(bundle));
    }
}
