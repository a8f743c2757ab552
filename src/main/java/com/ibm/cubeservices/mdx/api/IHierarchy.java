/*
 * A hierarchy's name, bracketed unique name and its levels, top down.
 */
package com.ibm.cubeservices.mdx.api;

public interface IHierarchy {
	String getName();
	String getUniqueName();
	ILevel[] getLevels();
}
