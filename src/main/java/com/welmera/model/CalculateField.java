/*
 * A plain holder pairing a name with a special-value string.
 */
package com.welmera.model;

public class CalculateField {

    public String name;
    public String specialValue;
}
