package org.fenlalin.easiestdemo.wsoui.util;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Shared XML helpers of the wsoui part (singleton).
 * 
 */
public class SOAUtil {

	private static final SOAUtil INSTANCE = new SOAUtil();

	private final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
			.newInstance();

	private SOAUtil() {
		documentBuilderFactory.setNamespaceAware(true);
	}

	/**
	 * 
	 * @return the singleton instance of {@link SOAUtil}
	 */
	public static SOAUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 
	 * @return a namespace aware document builder factory
	 */
	public DocumentBuilderFactory getDocumentBuilderFactory() {
		return documentBuilderFactory;
	}
}
