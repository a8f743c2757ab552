/*
 * A named hierarchy holding its levels top down, as Cube passes them.
 */
package com.ibm.cubeservices.mdx.api;

public class Hierarchy implements IHierarchy {
	private String name;
	private ILevel[] levels;

	Hierarchy(String name, ILevel[] levels) {
		this.name = name;
		this.levels = levels;
	}

	public String getName() { return name; }
	public String getUniqueName() { return "[" + name + "]"; }
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public ILevel[] getLevels() { return levels; }
}
