/*
 * Copies a string while dropping every U+FEFF byte-order-mark character and keeping the rest in
 * order.
 */
package com.welmera.utils;

public class StringUtil {
    /**
     * 清除字符串中可能的bom类型字符
     *
     * @param input 输入字符串
     * @return 去除bom字符后的字符串
     */
    public static String clearStr(String input) {
        char[] ptChars = input.toCharArray();

        StringBuffer sb = new StringBuffer();

        for (char chr : ptChars) {
            // This matches anywhere in the string, not just at the start.
            if (chr != '\uFEFF') {
                sb.append(chr);
            }
        }

        return sb.toString();
    }
}
