/*
 * A tuple of members built from captions, one member each, in the given order.
 */
package com.ibm.cubeservices.mdx.api;

public class Tuple implements ITuple {
	private IMember[] members;

	Tuple(String[] captions) {
		members = new IMember[captions.length];
		for (int i = 0; i < captions.length; i++)
			members[i] = new Member(captions[i]);
	}

	public IMember[] getMembers() { return members; }
}
