/*
 * A dimension with exactly one hierarchy, given at construction.
 */
package com.ibm.cubeservices.mdx.api;

public class Dimension implements IDimension {
	private String name;
	private IHierarchy hierarchy;

	Dimension(String name, IHierarchy hierarchy) {
		this.name = name;
		this.hierarchy = hierarchy;
	}

	public String getName() { return name; }
	public String getUniqueName() { return "[" + name + "]"; }
	/**
	 * Builds a new one-element array on each call.
	 */
	public IHierarchy[] getHierarchies() { return new IHierarchy[] { hierarchy }; }
}
