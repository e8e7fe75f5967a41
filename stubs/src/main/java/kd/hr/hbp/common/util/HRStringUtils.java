/* Stand-in of the maker's base module: string helper. */
package kd.hr.hbp.common.util;

public class HRStringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
