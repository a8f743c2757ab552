/*
 * A DDL result: statement type plus cube, member and set names.
 */
package com.ibm.cubeservices.mdx.api;

public interface IDDLResult extends IResultSet {
	String getDDLType();
	String getCubeName();
	String getMemberName();
	String getSetName();
}
