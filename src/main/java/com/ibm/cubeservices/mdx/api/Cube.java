/*
 * Builds a cube's dimensions, one hierarchy each, from level unique names, and indexes every
 * hierarchy and level under several name forms for lookup.
 */
package com.ibm.cubeservices.mdx.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cube implements ICube {
	private String name;
	private int status;
	private List<IDimension> dimensions = new ArrayList<>();
	/** each name form of a hierarchy or level */
	private Map<String, Object> names = new HashMap<>();

	/** levels: unique names "[Dimension].[Level]", a dimension's levels top down */
	Cube(String name, int status, String[] levels) {
		this.name = name;
		this.status = status;
		Map<String, List<ILevel>> byDimension = new LinkedHashMap<>();
		for (String unique : levels) {
			// Splits at the first "].[": "[Time].[Year]" gives dot 5, dimension Time and level
			// Year; a name without "].[" makes substring throw.
			int dot = unique.indexOf("].[");
			String d = unique.substring(1, dot), l = unique.substring(dot + 3, unique.length() - 1);
			Level level = new Level(l, unique);
			byDimension.computeIfAbsent(d, k -> new ArrayList<>()).add(level);
			// For cube Sales this adds [Year], [Time].[Year], [Time].[Time].[Year] and
			// [Sales].[Year]; a later level with the same short name overwrites the shared keys.
			names.put("[" + l + "]", level);
			names.put(unique, level);
			names.put("[" + d + "].[" + d + "].[" + l + "]", level);
			names.put("[" + name + "].[" + l + "]", level);
		}
		// each dimension has one hierarchy of the same name
		byDimension.forEach((d, l) -> {
			Hierarchy h = new Hierarchy(d, l.toArray(new ILevel[0]));
			dimensions.add(new Dimension(d, h));
			// Put after all levels, so a hierarchy [X] replaces a level registered as [X].
			names.put(h.getUniqueName(), h);
		});
	}

	public String getName() { return name; }
	public String getUniqueName() { return "[" + name + "]"; }
	public int getStatus(boolean includeError) { return status; }
	public IDimension[] getDimensions() { return dimensions.toArray(new IDimension[0]); }

	/**
	 * Matches only the exact form "[Dimension]"; null when none matches.
	 */
	public IDimension lookupDimension(String name) {
		for (IDimension d : dimensions)
			if (d.getUniqueName().equals(name))
				return d;
		return null;
	}

	public IHierarchy lookupHierarchy(String name) {
		Object o = names.get(name);
		return o instanceof IHierarchy ? (IHierarchy) o : null;
	}

	public ILevel lookupLevel(String name) {
		Object o = names.get(name);
		return o instanceof ILevel ? (ILevel) o : null;
	}

	public Object lookupName(String name) { return names.get(name); }
}
