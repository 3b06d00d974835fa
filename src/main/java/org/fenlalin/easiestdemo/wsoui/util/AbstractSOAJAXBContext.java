package org.fenlalin.easiestdemo.wsoui.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.SchemaFactory;

import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;
import org.fenlalin.easiestdemo.wsoui.provided.WSOUIJaxbContextItf;
import org.w3c.dom.Document;

/**
 * This class should be inherited to define a SOAJAXBContext dedicated to the
 * WSDL.
 * 
 * It keeps a track of all loaded object factories, so that the JAXB context
 * can be rebuilt and searched (see
 * {@link WSOUIJaxbContextItf#findJaxClassFromElementQName(QName)}).
 * 
 */

public abstract class AbstractSOAJAXBContext implements WSOUIJaxbContextItf {

	// used to updated the JAXB context
	private JAXBContext jaxbContext;

	// This is the JAXB configuration to refers to the
	// classpath. All object factories must be here
	private final List<Class> defaultObjectFactories = new ArrayList<Class>(
			Arrays.asList(new Class[0]));

	// Available object factories (for jaxb context creation)
	private List<Class> currentObjectFactories = new ArrayList<Class>(
			defaultObjectFactories);

	private static AbstractSOAJAXBContext instance = null;

	/**
	 * Constructor (when used by the heritable object, keep the JAXB context
	 * syncronyzed with the current object factories classes.
	 * 
	 * @throws WSOUIException
	 */
	protected AbstractSOAJAXBContext() throws WSOUIException {
		SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		try {
			jaxbContext = JAXBContext.newInstance(currentObjectFactories
					.toArray(new Class[currentObjectFactories.size()]));
		} catch (JAXBException e) {
			throw new WSOUIException(e);
		}
	}

	/**
	 * While executing we have to keep the JAXB context updated based on the
	 * loaded object factories (such as maybe all according to the runtime
	 * loaded special cases...
	 * 
	 * @param list
	 * @throws WSOUIException
	 */
	protected synchronized void addOtherObjectFactory(final Class<?>... list)
			throws WSOUIException {
		if (list != null) {
			for (Class clazz : list) {
				if (!currentObjectFactories.contains(clazz)) {
					currentObjectFactories.add(clazz);
				}
			}
			try {
				jaxbContext = JAXBContext.newInstance(currentObjectFactories
						.toArray(new Class[currentObjectFactories.size()]));
			} catch (JAXBException e) {
				throw new WSOUIException(e);
			}
		}
	}

	/**
	 * The JAXB context depends on the current list of ObjectFactories
	 * 
	 * @return the current JAXB context
	 */
	private JAXBContext getJaxbContext() {
		return jaxbContext;
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// API for utility (method to get a Document that can be included to the
	// payload i.e. SOAP body
	//
	// //////////////////////////////////////////////////////////////////////////////////

	@Override
	public <T> T unmarshallAnyType(Document doc, Class<T> clazz)
			throws WSOUIException {

		T res = null;
		try {

			Unmarshaller unmarshaller = getJaxbContext().createUnmarshaller();

			// Unmarshal from the document
			JAXBElement<T> binding = unmarshaller.unmarshal(doc, clazz);

			// extract the value
			res = binding.getValue();
		} catch (JAXBException e) {
			throw new WSOUIException(e);
		}
		return res;
	}

	@Override
	public <E> Document marshallAnyType(QName tag, E jaxbElmt, Class<E> clazz)
			throws WSOUIException {

		Document doc = null;
		try {
			doc = SOAUtil.getInstance().getDocumentBuilderFactory()
					.newDocumentBuilder().newDocument();
			JAXBElement<E> e = new JAXBElement<E>(tag, clazz, jaxbElmt);

			Marshaller marshaller = getJaxbContext().createMarshaller();
			marshaller.marshal(e, doc);
		} catch (JAXBException ex) {
			throw new WSOUIException(ex);
		} catch (ParserConfigurationException ex) {
			throw new WSOUIException(ex);
		}
		return doc;
	}

	@Override
	public Document marshallAnyElement(Object jaxbElmt) throws WSOUIException {

		Document doc = null;
		try {
			doc = SOAUtil.getInstance().getDocumentBuilderFactory()
					.newDocumentBuilder().newDocument();

			Marshaller marshaller = getJaxbContext().createMarshaller();

			marshaller.marshal(jaxbElmt, doc);
		} catch (JAXBException ex) {
			throw new WSOUIException(ex);
		} catch (ParserConfigurationException ex) {
			throw new WSOUIException(ex);
		}
		return doc;
	}

	/**
	 * From the qname of the considered element call the method's signature of
	 * ObjectFactory in order to get its return JAXB type (usefull to handle
	 * dynamic JAXB indirect Unmarshalling)
	 * 
	 * 
	 * @param element
	 * @return the return type of the last matching factory method, or null
	 */
	@Override
	public synchronized Class<?> findJaxClassFromElementQName(QName element) {

		// find the arguments of an ObjectFactory associated to the given qname
		Class<?> res = null;

		for (Class<?> clazz : currentObjectFactories) {
			for (Method m : clazz.getMethods()) {
				// generated JAXB ObjectFactory have as prefix "create" + the
				// name
				// of the Object class
				if (m.getName().toLowerCase()
						.equals("create" + element.getLocalPart().toLowerCase())) {
					res = m.getReturnType();
				}
			}
		}
		return res;
	}
}
