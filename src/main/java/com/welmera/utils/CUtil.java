/*
 * Parses positional string parameters into Integer or Double values. A parse failure is rethrown
 * as a NumberFormatException whose message gives the one-based position, the two names
 * JNCPropertiesHolder returns for that zero-based index, and the rejected text. The array
 * overloads read properties[index] and delegate to the string overloads.
 */
package com.welmera.utils;

import com.welmera.model.JNCPropertiesHolder;

/**
 * 类型转换工具
 *
 */
public class CUtil {
    static String NOT_INT = "第%d个参数 %s:%s--> '%s' 不是一个整数值";
    static String NOT_DOUBLE = "第%d个参数 %s:%s--> '%s' 不是一个数字值";

    /**
     * 字符串转为int
     * @param strValue 字符串值
     * @param index 第几个参数（从0开始）
     * @return 转换后的整数
     * @throws NumberFormatException 不是整数值时
     */
    public static Integer converInt(String strValue, int index) throws NumberFormatException {
        try {
            return Integer.parseInt(strValue);
        } catch (NumberFormatException ex) {
            // The caught exception is not kept as the cause, and index 0 is reported as parameter
            // 1.
            throw new NumberFormatException(String.format(NOT_INT, index + 1, JNCPropertiesHolder.fieldName(index),JNCPropertiesHolder.cnName(index), strValue));
        }
    }

    public static Integer converInt(String[] properties, int index) throws NumberFormatException {
        // An index past the array end throws ArrayIndexOutOfBoundsException instead of the
        // formatted message.
        return converInt(properties[index],index);
    }

    public static Double converDouble(String[] properties, int index) throws NumberFormatException {
        return converDouble(properties[index],index);
    }

    public static Double converDouble(String strValue, int index) throws NumberFormatException {
        try {
            return Double.parseDouble(strValue);
        } catch (NumberFormatException ex) {
            throw new NumberFormatException(String.format(NOT_DOUBLE,index + 1,JNCPropertiesHolder.fieldName(index),JNCPropertiesHolder.cnName(index), strValue));
        }
    }
}
