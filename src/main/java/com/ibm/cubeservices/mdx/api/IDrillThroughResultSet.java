/*
 * A row-by-row result of values under named columns.
 */
package com.ibm.cubeservices.mdx.api;

public interface IDrillThroughResultSet extends IResultSet {
	String[] getColumnNames();
	boolean hasMoreRows();
	Object[] getNextRow();
}
