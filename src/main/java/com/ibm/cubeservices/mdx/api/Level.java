/*
 * A level's short name and the unique name it was split from, such as [Time].[Year].
 */
package com.ibm.cubeservices.mdx.api;

public class Level implements ILevel {
	private String name, uniqueName;

	Level(String name, String uniqueName) {
		this.name = name;
		this.uniqueName = uniqueName;
	}

	public String getName() { return name; }
	public String getUniqueName() { return uniqueName; }
}
