/*
 * Runtime-visible marker annotation with no values, for fields and methods, readable through
 * reflection.
 */
package com.welmera.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreField {
}
