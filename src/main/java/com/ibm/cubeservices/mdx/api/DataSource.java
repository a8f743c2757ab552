package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.IDataSource;

public class DataSource implements IDataSource {
	private String name, desc, server;
	private int port;

	/** value is "server,port,description" */
	DataSource(String name, String value) {
		String[] parts = value.split(",", 3);
		this.name = name;
		server = parts[0].trim();
		port = Integer.parseInt(parts[1].trim());
		desc = parts.length > 2 ? parts[2].trim() : "";
	}

	public String getName() { return name; }
	public String getDesc() { return desc; }
	public String getServer() { return server; }
	public int getPort() { return port; }
}
