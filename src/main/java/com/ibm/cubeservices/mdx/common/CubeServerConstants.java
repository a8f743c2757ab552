/*
 * Holds the build number as a public string constant.
 */
package com.ibm.cubeservices.mdx.common;

public class CubeServerConstants {
	public static final String buildNumber = "1";
}
