/*
 * Collects the declared fields of JNCreditBusinessModel into a shared static list on first use,
 * skipping any marked IgnoreField. It then answers index-based queries for a field's name, type
 * name and CnName value, and for the comma-joined names from an index onward. Every accessor calls
 * initOnNull first, so callers need no setup step.
 */
package com.welmera.model;

import com.welmera.anno.CnName;
import com.welmera.anno.IgnoreField;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class JNCPropertiesHolder {
    public static ArrayList<Field> fields;

    /**
     * Joins the names from start to the end with commas; a start at or past the size yields an
     * empty string.
     */
    public static String lostFieldNames(int start){
        initOnNull();
        StringBuffer sb = new StringBuffer();
        for (int i = start; i < fields.size(); i++) {
            if(i != start){
                sb.append(",");
            }
            sb.append(fields.get(i).getName());
        }
        return sb.toString();
    }
    public static Integer size(){
        initOnNull();
        return fields.size();
    }
    public static String fieldName(int i){
        initOnNull();
        return fields.get(i).getName();
    }
    public static String fieldType(int i){
        initOnNull();
        return fields.get(i).getType().getName();
    }
    public static String cnName(int i){
        initOnNull();
        // Throws NullPointerException if the field at i has no CnName annotation.
        return fields.get(i).getAnnotation(CnName.class).value();
    }

    public static void initOnNull() {
        if(fields == null){
            initFields();
        }
    }
    private static void initFields() {
        Class clazz = JNCreditBusinessModel.class;
        // The JVM does not guarantee getDeclaredFields order, so every index served here depends
        // on reflection order.
        Field[] tmps = clazz.getDeclaredFields();
        fields = new ArrayList<>();
        for (int i = 0; i < tmps.length; i++) {
            if(null == tmps[i].getAnnotation(IgnoreField.class)){
                fields.add(tmps[i]);
            }
        }
    }

    /**
     * Returns the first field whose CnName equals the argument, or null when none match.
     */
    public static Field findFieldByCnName(String cnName) throws Exception{
        initOnNull();
        for (int i = 0; i < fields.size(); i++) {
            if(cnName(i).equals(cnName)){
                return fields.get(i);
            }
        }
        return null;
    }
}
