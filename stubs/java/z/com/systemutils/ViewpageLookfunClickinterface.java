// Stand-in for the maker's z.com.systemutils.ViewpageLookfunClickinterface: carousel tap callback.
package z.com.systemutils;

/**
 * 轮播图点击回调
 */
public interface ViewpageLookfunClickinterface {

    /**
     * 点击第 position 张图片
     */
    void returnclick(int position);
}
