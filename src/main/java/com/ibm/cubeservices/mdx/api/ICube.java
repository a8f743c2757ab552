/*
 * A cube's status and dimensions, with lookups of dimensions, hierarchies and levels by name.
 */
package com.ibm.cubeservices.mdx.api;

public interface ICube {
	String getName();
	int getStatus(boolean includeError);
	IDimension[] getDimensions();
	IDimension lookupDimension(String name);
	IHierarchy lookupHierarchy(String name);
	ILevel lookupLevel(String name);
	Object lookupName(String name);
}
