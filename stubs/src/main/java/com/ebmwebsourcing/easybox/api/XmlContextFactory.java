// Stand-in for the easybox XML model API: the factory of reading contexts.
package com.ebmwebsourcing.easybox.api;

public class XmlContextFactory {

	public XmlContext newContext() {
		return new XmlContext();
	}
}
