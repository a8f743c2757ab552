/*
 * A cube dimension with its name, bracketed unique name and hierarchies.
 */
package com.ibm.cubeservices.mdx.api;

public interface IDimension {
	String getName();
	String getUniqueName();
	IHierarchy[] getHierarchies();
}
