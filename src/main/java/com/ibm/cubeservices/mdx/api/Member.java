/*
 * An axis member holding only the caption it was given.
 */
package com.ibm.cubeservices.mdx.api;

public class Member implements IMember {
	private String name;

	Member(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
