/*
 * One position on an axis, given as its members.
 */
package com.ibm.cubeservices.mdx.api;

public interface ITuple {
	IMember[] getMembers();
}
