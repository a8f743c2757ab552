/*
 * Names a data source and the server host and port it reaches.
 */
package com.ibm.cubeservices.mdx.common;

public interface IDataSource {
	String getName();
	String getDesc();
	String getServer();
	int getPort();
}
