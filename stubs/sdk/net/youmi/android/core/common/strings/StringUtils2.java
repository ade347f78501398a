// Stand-in for the Youmi SDK's string utilities.
package net.youmi.android.core.common.strings;

public class StringUtils2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
