package org.fenlalin.easiestdemo.wsoui.provided;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;
import org.w3c.dom.Document;

/**
 * JAXB context dedicated to the data types of a WSDL: converts the JAXB
 * objects to and from DOM documents (i.e. a payload of a SOAP body).
 * 
 */
public interface WSOUIJaxbContextItf {

	/**
	 * Read the root element of the given document as a JAXB type.
	 * 
	 * @param doc
	 * @param clazz
	 *            the JAXB type of the root element
	 * @return the JAXB object
	 * @throws WSOUIException
	 */
	<T> T unmarshallAnyType(Document doc, Class<T> clazz)
			throws WSOUIException;

	/**
	 * Write a JAXB type (without root element) into a new document whose root
	 * element is named by the given tag.
	 * 
	 * @param tag
	 * @param jaxbElmt
	 * @param clazz
	 *            the JAXB type of jaxbElmt
	 * @return the document
	 * @throws WSOUIException
	 */
	<E> Document marshallAnyType(QName tag, E jaxbElmt, Class<E> clazz)
			throws WSOUIException;

	/**
	 * Write a JAXB element (root element or JAXBElement) into a new document.
	 * 
	 * @param jaxbElmt
	 * @return the document
	 * @throws WSOUIException
	 */
	Document marshallAnyElement(Object jaxbElmt) throws WSOUIException;

	/**
	 * From the qname of the considered element find the JAXB class the
	 * object factories create for it.
	 * 
	 * @param element
	 * @return the JAXB class, or null
	 */
	Class<?> findJaxClassFromElementQName(QName element);
}
