// Stand-in for the research utilities' shared JAXB context: JAXB objects to and from DOM documents, over the wsoui JAXB context.
package com.ebmwebsourcing.easycommons.research.util.jaxb;

import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;
import org.fenlalin.easiestdemo.wsoui.util.AbstractSOAJAXBContext;
import org.w3c.dom.Document;

import com.ebmwebsourcing.easycommons.research.util.SOAException;

public class SOAJAXBContext {

	private static SOAJAXBContext instance = null;

	private final Context context;

	private SOAJAXBContext() throws SOAException {
		try {
			context = new Context();
		} catch (WSOUIException e) {
			throw new SOAException(e);
		}
	}

	public static synchronized SOAJAXBContext getInstance() throws SOAException {
		if (instance == null) {
			instance = new SOAJAXBContext();
		}
		return instance;
	}

	/**
	 * Adds the object factories to the context and rebuilds it.
	 */
	public void addOtherObjectFactory(Class<?>... factories) throws SOAException {
		try {
			context.add(factories);
		} catch (WSOUIException e) {
			throw new SOAException(e);
		}
	}

	/**
	 * @return a new document holding the JAXB object (root element or JAXBElement)
	 */
	public Document unmarshallAnyElement(Object jaxbObject) throws SOAException {
		try {
			return context.marshallAnyElement(jaxbObject);
		} catch (WSOUIException e) {
			throw new SOAException(e);
		}
	}

	/**
	 * @return the root element of the document read as the JAXB type
	 */
	public <T> T marshallAnyType(Document doc, Class<T> clazz) throws SOAException {
		try {
			return context.unmarshallAnyType(doc, clazz);
		} catch (WSOUIException e) {
			throw new SOAException(e);
		}
	}

	private static class Context extends AbstractSOAJAXBContext {

		Context() throws WSOUIException {
			super();
		}

		void add(Class<?>... factories) throws WSOUIException {
			addOtherObjectFactory(factories);
		}
	}
}
