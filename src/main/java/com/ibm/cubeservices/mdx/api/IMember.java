/*
 * An axis member, known only by its name.
 */
package com.ibm.cubeservices.mdx.api;

public interface IMember {
	String getName();
}
