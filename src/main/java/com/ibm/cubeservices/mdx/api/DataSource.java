/*
 * A data source from a properties entry: key as name, value "server,port,description".
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.IDataSource;

public class DataSource implements IDataSource {
	private String name, desc, server;
	private int port;

	DataSource(String name, String value) {
		// Limit 3 lets the description hold commas; fewer than two commas make parts[2] throw.
		String[] parts = value.split(",", 3);
		this.name = name;
		server = parts[0];
		port = Integer.parseInt(parts[1]);
		desc = parts[2];
	}

	public String getName() { return name; }
	public String getDesc() { return desc; }
	public String getServer() { return server; }
	public int getPort() { return port; }
}
