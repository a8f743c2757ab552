package com.ibm.cubeservices.mdx.api;

/** Its connections wrap each request in a SOAP envelope, as XMLA does. */
public class XMLADriver extends MDXDriver {
	public XMLADriver() {
		// Connections created by getConnection read this flag.
		xmla = true;
	}
}
