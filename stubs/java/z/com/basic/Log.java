// Stand-in for the maker's z.com.basic.Log.
package z.com.basic;

/**
 * 日志
 */
public class Log {

    /**
     * 错误级别日志
     */
    public static void e(String msg) {
        android.util.Log.e("z.com.basic", "" + msg);
    }
}
