// Stand-in for the ESB's JAXB context: its admin messages to and from DOM, over the shared research JAXB context.
package com.ebmwebsourcing.easyesb.soa.api.util;

import com.ebmwebsourcing.easycommons.research.util.SOAException;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;

import easyesb.fenlalin.com.data.admin._1.ObjectFactory;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * The admin messages are known from the first call on; other messages once their object factory
 * is added.
 */
public class SOAJAXBContext {

	private static final Set<Class<?>> FACTORIES = new HashSet<Class<?>>();

	/**
	 * Adds the object factories not added yet to the shared context.
	 */
	public static synchronized void addOtherObjectFactory(Class<?>... factories) throws ESBException {
		for (Class<?> factory : factories) {
			if (!FACTORIES.contains(factory)) {
				try {
					com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext.getInstance()
							.addOtherObjectFactory(factory);
				} catch (SOAException e) {
					throw new ESBException(e);
				}
				FACTORIES.add(factory);
			}
		}
	}

	/**
	 * @return a new document holding the JAXB object
	 */
	public static Document unmarshallAnyElement(Object jaxbObject) throws ESBException {
		try {
			return context().unmarshallAnyElement(jaxbObject);
		} catch (SOAException e) {
			throw new ESBException(e);
		}
	}

	/**
	 * @return the root element of the document read as the JAXB type
	 */
	public static <T> T marshallAnyType(Document doc, Class<T> type) throws ESBException {
		try {
			return context().marshallAnyType(doc, type);
		} catch (SOAException e) {
			throw new ESBException(e);
		}
	}

	private static com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext context()
			throws ESBException, SOAException {
		addOtherObjectFactory(ObjectFactory.class);
		return com.ebmwebsourcing.easycommons.research.util.jaxb.SOAJAXBContext.getInstance();
	}
}
