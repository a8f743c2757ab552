/*
 * Lists a server's cube names and builds a cube by name.
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.MDXException;

public interface ICatalog {
	String[] getCubes();
	ICube getCube(String name) throws MDXException;
}
