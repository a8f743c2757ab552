/*
 * A server connection giving a statement runner and the cube catalog.
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.MDXException;

public interface IConnection {
	IStatement getStatement() throws MDXException;
	ICatalog getCatalog() throws MDXException;
	void close() throws MDXException;
}
