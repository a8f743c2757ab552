/*
 * A multidimensional result: tuples per axis, and cell values by ordinal from zero.
 */
package com.ibm.cubeservices.mdx.api;

public interface IMDResultSet extends IResultSet {
	ITuple[][] getAxes();
	int getMaxOrdinal();
	Object getCellValue(int ordinal);
}
