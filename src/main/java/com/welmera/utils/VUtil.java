package com.welmera.utils;

import com.welmera.constants.Constants;
import com.welmera.exceptions.ValidateException;
import com.welmera.model.JNCPropertiesHolder;
import com.welmera.model.Message;

/**
 * 属性校验utils
 *
 */
public class VUtil {
    private static String MUST_LARGER = "第%d个参数 %s : %s---->%s 必须大于%s";
    private static String NOT_SMALL = "第%d个参数 %s : %s---->%s不能小于%s";
    private static String MUST_IN = "第%d个参数 %s:%s--->'%s' 必须在 %s 之中";

    /**
     * 校验模型类型是否已初始化
     */
    public static void validateModelType()
    {
        // A null PREFIX_CENTER is the only condition checked here.
        if (Constants.PREFIX_CENTER == null) {
            throw new ValidateException(new Message(0.0,0.0,0,"请先初始化模型类型  ModelType.setModelType(ModelType)"));
        }
    }

    /**
     * 判断value是否为args中的某个值
     *
     * @param index      第几个参数
     * @param value      当前值
     * @param args       允许的取值
     */
    public static void inEnum(int index, Integer value, int... args)
    {
        StringBuffer sb = new StringBuffer();

        // Each candidate is appended before it is compared, so on a miss the list holds every
        // allowed value. The value is unboxed, so null throws NullPointerException.
        for (int enu:args) {
            sb.append(","+enu);
            if (value==enu) {
                return;
            }
        }
        // Only the leading comma is removed: 1, 2, 3 become ",1,2,3" and then "1,2,3". With no
        // args the list is empty and every value fails.
        String allowedValues = sb.toString().replaceFirst(",","");
        // cnName comes before fieldName here, the reverse of the order in CUtil's messages.
        throw new ValidateException(new Message(0.0,0.0,0,String.format(MUST_IN, index + 1, JNCPropertiesHolder.cnName(index),JNCPropertiesHolder.fieldName(index),value, allowedValues)));
    }

    /**
     * 判断value是否大于minValue
     *
     * @param index      第几个参数
     * @param value      当前值
     * @param minValue   最小值
     * @throws ValidateException 验证失败
     */
    public static void largerThan(int index,Double value,Double minValue)
    {
        // The comparison is strict, so a value equal to minValue fails. Both values are unboxed,
        // so null throws NullPointerException. NaN always fails.
        if (value>minValue) {
            return;
        }
        throw new ValidateException(new Message(0.0,0.0,0,String.format(MUST_LARGER, index + 1, JNCPropertiesHolder.cnName(index),JNCPropertiesHolder.fieldName(index),value+"",minValue)));
    }

    /**
     * 判断value是否大于等于minValue
     *
     * @param index      第几个参数
     * @param value      当前值
     * @param minValue   最小值
     * @throws ValidateException 验证失败
     */
    public static void largerEq(int index,Double value,Double minValue) {
        // NaN fails here too, because every comparison with NaN is false.
        if (value >= minValue) {
            return;
        }
        throw new ValidateException(new Message(0.0,0.0,0,String.format(NOT_SMALL, index + 1, JNCPropertiesHolder.cnName(index),JNCPropertiesHolder.fieldName(index),value+"",minValue)));
    }

    /**
     * 判断value是否大于minValue
     *
     * @param index      第几个参数
     * @param value      当前值
     * @param minValue   最小值
     * @throws ValidateException 验证失败
     */
    public static void largerThan(int index,Integer value,Integer minValue)
    {
        // Both Integers are unboxed, so this compares values rather than references; null throws
        // NullPointerException.
        if (value>minValue) {
            return;
        }
        throw new ValidateException(new Message(0.0,0.0,0,String.format(MUST_LARGER, index + 1, JNCPropertiesHolder.cnName(index),JNCPropertiesHolder.fieldName(index),value+"",minValue)));
    }

    /**
     * 判断value是否大于等于minValue
     *
     * @param index      第几个参数
     * @param value      当前值
     * @param minValue   最小值
     * @throws ValidateException 验证失败
     */
    public static void largerEq(int index,Integer value,Integer minValue) {
        if (value >= minValue) {
            return;
        }
        throw new ValidateException(new Message(0.0,0.0,0,String.format(NOT_SMALL, index + 1, JNCPropertiesHolder.cnName(index),JNCPropertiesHolder.fieldName(index),value+"",minValue)));
    }

}
