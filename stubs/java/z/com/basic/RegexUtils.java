// Stand-in for the maker's z.com.basic.RegexUtils.
package z.com.basic;

/**
 * 格式校验
 */
public class RegexUtils {

    /**
     * 大陆 11 位手机号：1 开头，第二位 3-9
     */
    public static boolean checkMobile(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }
}
