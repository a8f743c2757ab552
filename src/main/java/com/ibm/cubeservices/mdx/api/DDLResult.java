/*
 * Exposes a DDL answer element's attributes as the statement type and the cube, member and set
 * names.
 */
package com.ibm.cubeservices.mdx.api;

import org.w3c.dom.Element;

public class DDLResult implements IDDLResult {
	private Element ddl;

	DDLResult(Element ddl) {
		this.ddl = ddl;
	}

	public boolean isMDResultSet() { return false; }
	public boolean isDDLResult() { return true; }
	public boolean isDrillThroughResultSet() { return false; }
	/**
	 * Holds no resources, so close does nothing.
	 */
	public void close() { }
	public String getDDLType() { return attribute("Type"); }
	public String getCubeName() { return attribute("Cube"); }
	public String getMemberName() { return attribute("Member"); }
	public String getSetName() { return attribute("Set"); }

	private String attribute(String name) {
		// An absent attribute gives null, so callers can tell it from a present one.
		return ddl.hasAttribute(name) ? ddl.getAttribute(name) : null;
	}
}
