// Stand-in for the ESB's SOA utilities: the DOM factory its messages are built with.
package com.ebmwebsourcing.easyesb.soa.api.util;

import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;

import javax.xml.parsers.DocumentBuilderFactory;

public class SOAUtil {

	private static final SOAUtil INSTANCE = new SOAUtil();

	private SOAUtil() {
	}

	public static SOAUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * @return a namespace-aware factory
	 */
	public DocumentBuilderFactory getDocumentBuilderFactory() {
		return DOMUtil.getInstance().getDocumentBuilderFactory();
	}
}
