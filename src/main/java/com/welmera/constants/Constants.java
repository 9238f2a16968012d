/*
 * Holds shared settings and builds resource paths under /resources/ plus PREFIX_CENTER.
 * PREFIX_CENTER must be assigned first, because it starts as null and would then appear as "null"
 * in every path. For example, with abc, getOutFilename gives /resources/abc/abc_out.
 */
package com.welmera.constants;

public class Constants {
	public static final boolean DEBUG = false;
	public static final String END_PREFIX = "/";
	public static final String RES = "/resources/";
	public static String PREFIX_CENTER;
	public static final String  REX_VAR_RELATION = "(\\S+)\\s*=\\s*(\\S+)";
	public static final String  REX_NORMALIZATION = "log = \\[([^\\]]+)\\]";
	public static String getPrefix() {
		return RES + PREFIX_CENTER + END_PREFIX;
	}
	
	public static String getDataFile() {
		

		return getPrefix() + "data.txt";
	}
	public static String getDotFilename() {
		return getPrefix() + "dtrc.dot";
	}

	public static String getOutFilename() {
		
		return getPrefix() + PREFIX_CENTER + "_out";
	}

	public static String getVarRelationFilename() {
		return getPrefix() + "varRelation.txt";
	}
}
