/*
 * Runtime-visible annotation for fields and methods carrying one name string, empty by default.
 */
package com.welmera.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CnName {
    String value() default "";
}
