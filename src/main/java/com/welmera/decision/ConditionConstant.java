/*
 * Integer codes and operator text for the five comparisons, shared by the dot parser and
 * BranchNode. Also holds the patterns that recognise branch and leaf lines, and the LEFT and RIGHT
 * mounting directions.
 */
package com.welmera.decision;

public class ConditionConstant {

	public static final int EQ = 0;
	public static final String EQ_STR = "=";
	public static final int BIGGER_EQ = 1;
	public static final String BIGGER_EQ_STR = ">=";
	public static final int BIGGER = 2;
	public static final String BIGGER_STR = ">";
	public static final int SMALLER_EQ = 3;
	public static final String SMALLER_EQ_STR = "<=";
	public static final int SMALLER = 4;
	public static final String SMALLER_STR = "<";
	/**
	 * 正则匹配表达式
	 */
	public static final String BRANCH_NODE = "[0-9.e\\+]+ \\[label=\"(\\S+) (<|>|=|<=|>=) (-?[0-9.e\\+]+)\\\\nmse = [0-9.e\\+]+\\\\nsamples = [0-9.e\\+]+\\\\nvalue = -?[0-9.e\\+]+\"\\] ;";
	/**
	 * Captures only the leaf value; the mse and samples fields must be present but are discarded.
	 */
	public static final String END_NODE = "[0-9.e\\+]+ \\[label=\"mse = [0-9.e\\+]+\\\\nsamples = [0-9.e\\+]+\\\\nvalue = (-?[0-9.e\\+]+)\"\\] ;";

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
}
