/*
 * Sends XML requests by HTTP POST to the data source's server and turns the answers into catalogs
 * and result sets. Each request passes the closed check, is wrapped in Envelope and Body when the
 * XMLA flag is set, and has the first faultstring in the answer raised as MDXException. execute
 * then picks the result kind from the elements the answer holds. The elements and texts helpers
 * are shared with the catalog and result classes.
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.IDataSource;
import com.ibm.cubeservices.mdx.common.MDXException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A connection to the cube server of a data source; it is its own statement. */
public class Connection implements IConnection, IStatement {
	private IDataSource ds;
	private String role;
	private boolean xmla, closed;

	Connection(IDataSource ds, String role, boolean xmla) {
		this.ds = ds;
		this.role = role;
		this.xmla = xmla;
	}

	public IStatement getStatement() { return this; }

	public ICatalog getCatalog() throws MDXException {
		return new Catalog(post("<Discover><RequestType>MDSCHEMA_CUBES</RequestType></Discover>"));
	}

	/** null when the server answers with no result (+start, +stop) */
	public IResultSet execute(String statement) throws MDXException {
		// Escaping & and < keeps the statement as text inside Statement; a set role goes with
		// every statement as a Roles property.
		Element root = post("<Execute><Command><Statement>"
			+ statement.replace("&", "&amp;").replace("<", "&lt;") + "</Statement></Command>"
			+ (role == null ? "" : "<Properties><Roles>" + role + "</Roles></Properties>") + "</Execute>");
		// Checked in this order, so an answer with Axes is a multidimensional result even if it
		// also holds DDL or Columns.
		if (!elements(root, "Axes").isEmpty())
			return new MDResultSet(root);
		if (!elements(root, "DDL").isEmpty())
			return new DDLResult(elements(root, "DDL").get(0));
		if (!elements(root, "Columns").isEmpty())
			return new DrillThroughResultSet(root);
		return null;
	}

	public void close() { closed = true; }

	/** The server's answer; a fault is thrown. */
	private Element post(String request) throws MDXException {
		if (closed)
			throw new MDXException("The connection is closed");
		if (xmla)
			request = "<Envelope><Body>" + request + "</Body></Envelope>";
		Element root;
		try {
			// Every request opens a new HTTP connection to the server's root path.
			HttpURLConnection c = (HttpURLConnection)
				new URL("http://" + ds.getServer() + ":" + ds.getPort() + "/").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(c.getInputStream()).getDocumentElement();
		} catch (Exception e) {
			throw new MDXException(e.toString());
		}
		String[] fault = texts(root, "faultstring");
		if (fault.length > 0)
			throw new MDXException(fault[0]);
		return root;
	}

	/**
	 * getElementsByTagName searches every descendant, not only children, so lookups ignore the
	 * envelope and any nesting.
	 */
	static List<Element> elements(Element parent, String tag) {
		NodeList l = parent.getElementsByTagName(tag);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < l.getLength(); i++)
			list.add((Element) l.item(i));
		return list;
	}

	static String[] texts(Element parent, String tag) {
		return elements(parent, tag).stream().map(Element::getTextContent).toArray(String[]::new);
	}
}
