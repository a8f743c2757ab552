/*
 * Runs one statement text on the server and returns its result.
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.MDXException;

public interface IStatement {
	IResultSet execute(String statement) throws MDXException;
}
