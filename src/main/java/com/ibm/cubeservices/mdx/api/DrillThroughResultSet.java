/*
 * A forward-only cursor over a drill-through answer: column names from Column texts, rows from row
 * elements, read one at a time.
 */
package com.ibm.cubeservices.mdx.api;

import java.util.List;
import org.w3c.dom.Element;

public class DrillThroughResultSet implements IDrillThroughResultSet {
	private String[] columns;
	private List<Element> rows;
	private int next;

	DrillThroughResultSet(Element root) {
		columns = Connection.texts(root, "Column");
		rows = Connection.elements(root, "row");
	}

	public boolean isMDResultSet() { return false; }
	public boolean isDDLResult() { return false; }
	public boolean isDrillThroughResultSet() { return true; }
	public void close() { }
	public String[] getColumnNames() { return columns; }
	public boolean hasMoreRows() { return next < rows.size(); }
	/**
	 * Each row is its Value texts as strings; calling past the last row throws
	 * IndexOutOfBoundsException.
	 */
	public Object[] getNextRow() { return Connection.texts(rows.get(next++), "Value"); }
}
