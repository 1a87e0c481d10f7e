// Stand-in for the maker's z.com.systemutils.Thread.CompleteFuncData: a one-result callback.
package z.com.systemutils.Thread;

/**
 * 完成回调
 */
public abstract class CompleteFuncData {

    /**
     * 完成时调用，result 为结果文字
     */
    public abstract void success(String result);
}
