/*
 * Turns a catalog answer into cube entries keyed by each Cube element's Name, in answer order, and
 * builds a Cube from one entry on request.
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.MDXException;

import java.util.LinkedHashMap;
import java.util.Map;
import org.w3c.dom.Element;

public class Catalog implements ICatalog {
	/**
	 * A repeated Name keeps its first position but maps to the last element with that name.
	 */
	private Map<String, Element> cubes = new LinkedHashMap<>();

	Catalog(Element root) {
		for (Element e : Connection.elements(root, "Cube"))
			cubes.put(e.getAttribute("Name"), e);
	}

	/** The cube names, or null when the server has no cube. */
	public String[] getCubes() {
		return cubes.isEmpty() ? null : cubes.keySet().toArray(new String[0]);
	}

	public ICube getCube(String name) throws MDXException {
		Element e = cubes.get(name);
		if (e == null)
			throw new MDXException("Unknown cube: " + name);
		return new Cube(name, Integer.parseInt(e.getAttribute("Status")), Connection.texts(e, "Level"));
	}
}
