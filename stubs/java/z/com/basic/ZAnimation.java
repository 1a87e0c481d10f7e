// Stand-in for the maker's z.com.basic.ZAnimation.
package z.com.basic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 动画
 */
public class ZAnimation {

    /**
     * 以 v 的中心缩放，从 (fromX, fromY) 到 (toX, toY)，用时 ms 毫秒
     */
    public static void setScaleAnima(View v, float fromX, float fromY, float toX, float toY, int ms) {
        ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(ms);
        v.startAnimation(anim);
    }
}
