/*
 * The checked exception of this API; it carries only a message text.
 */
package com.ibm.cubeservices.mdx.common;

public class MDXException extends Exception {
	public MDXException(String message) {
		super(message);
	}
}
