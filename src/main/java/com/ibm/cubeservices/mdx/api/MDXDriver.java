/*
 * Reads the data sources from a datasources.properties classpath resource and opens connections to
 * them, passing on the driver's role and XMLA flag.
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.IDataSource;
import com.ibm.cubeservices.mdx.common.MDXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MDXDriver {
	private String role;
	/**
	 * Left false here; XMLADriver sets it so requests get the envelope.
	 */
	boolean xmla;

	public MDXDriver() {
	}

	/** Its connections send each statement with this role, such as "Admin". */
	public MDXDriver(String role) {
		this.role = role;
	}

	/** null when there is no datasources.properties */
	public IDataSource[] getDataSources() throws MDXException {
		InputStream in = MDXDriver.class.getResourceAsStream("/datasources.properties");
		if (in == null)
			return null;
		Properties p = new Properties();
		try (in) {
			p.load(in);
		} catch (IOException e) {
			throw new MDXException(e.toString());
		}
		List<IDataSource> list = new ArrayList<>();
		// Each key names a data source; the result's order follows the unordered key set.
		for (String name : p.stringPropertyNames())
			list.add(new DataSource(name, p.getProperty(name)));
		return list.toArray(new IDataSource[0]);
	}

	public IConnection getConnection(String dsn) throws MDXException {
		// Reads the resource again on every call; a missing resource and an unknown name both end
		// in the exception.
		IDataSource[] list = getDataSources();
		for (int i = 0; list != null && i < list.length; i++)
			if (list[i].getName().equals(dsn))
				return new Connection(list[i], role, xmla);
		throw new MDXException("Unknown data source: " + dsn);
	}
}
