package com.ibm.cubeservices.mdx.api;

/**
 * Common base of the three result kinds, telling which one it is.
 */
public interface IResultSet {
	boolean isMDResultSet();
	boolean isDDLResult();
	boolean isDrillThroughResultSet();
	void close();
}
