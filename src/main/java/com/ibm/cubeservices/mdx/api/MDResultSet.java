/*
 * Reads a multidimensional answer into axes of tuples of member captions, and a flat array of cell
 * values.
 */
package com.ibm.cubeservices.mdx.api;

import java.util.List;
import org.w3c.dom.Element;

public class MDResultSet implements IMDResultSet {
	private ITuple[][] axes;
	private String[] cells;

	MDResultSet(Element root) {
		List<Element> axisList = Connection.elements(root, "Axis");
		axes = new ITuple[axisList.size()][];
		for (int i = 0; i < axes.length; i++) {
			// Searches inside this axis only, so each axis gets its own tuples; Caption texts
			// become members in order.
			List<Element> tuples = Connection.elements(axisList.get(i), "Tuple");
			axes[i] = new ITuple[tuples.size()];
			for (int j = 0; j < axes[i].length; j++)
				axes[i][j] = new Tuple(Connection.texts(tuples.get(j), "Caption"));
		}
		// the server sends every cell, in ordinal order
		cells = Connection.texts(root, "Value");
	}

	public boolean isMDResultSet() { return true; }
	public boolean isDDLResult() { return false; }
	public boolean isDrillThroughResultSet() { return false; }
	public void close() { }
	public ITuple[][] getAxes() { return axes; }
	/**
	 * Four Value elements give 3; with none it gives -1, and getCellValue outside 0 to that
	 * throws.
	 */
	public int getMaxOrdinal() { return cells.length - 1; }
	public Object getCellValue(int ordinal) { return cells[ordinal]; }
}
