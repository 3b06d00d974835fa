// Stand-in for the research utilities' DOM helper.
package com.ebmwebsourcing.easycommons.research.util.dom;

import javax.xml.parsers.DocumentBuilderFactory;

public class DOMUtil {

	private static final DOMUtil INSTANCE = new DOMUtil();

	private final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

	private DOMUtil() {
		factory.setNamespaceAware(true);
	}

	public static DOMUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * A namespace aware factory.
	 */
	public DocumentBuilderFactory getDocumentBuilderFactory() {
		return factory;
	}
}
