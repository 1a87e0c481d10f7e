// Stand-in for the maker's z.com.systemutils.PicsandcirclePageView: the image carousel with dots.
package z.com.systemutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 轮播图容器，PhoneUtils.setImagesPageView2 在其中放入 ViewPager 和一排圆点
 */
public class PicsandcirclePageView extends FrameLayout {

    public PicsandcirclePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
