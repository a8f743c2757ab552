/*
 * A level's short name and its full unique name.
 */
package com.ibm.cubeservices.mdx.api;

public interface ILevel {
	String getName();
	String getUniqueName();
}
