// Stand-in for the ESB's XML model of a node element: the element read by JAXB as an EJaxbNodeType.
package com.ebmwebsourcing.easyesb.soa10.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easyesb.soa10.api.element.Node;
import com.ebmwebsourcing.easyesb.soa10.api.type.BasicNodeInformationsType;

import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbNodeType;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.w3c.dom.Element;

public class NodeImpl implements Node {

	private static JAXBContext jaxbContext;

	private final EJaxbNodeType model;

	/**
	 * Reads the element; one that is no node state is an IllegalArgumentException.
	 */
	public NodeImpl(Element element, XmlContext context) {
		try {
			if (jaxbContext == null) {
				jaxbContext = JAXBContext.newInstance(EJaxbNodeType.class);
			}
			this.model = jaxbContext.createUnmarshaller().unmarshal(element, EJaxbNodeType.class)
					.getValue();
		} catch (JAXBException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public NodeImpl(EJaxbNodeType model) {
		this.model = model;
	}

	public Object getInternalModel() {
		return model;
	}

	public BasicNodeInformationsType getBasicNodeInformations() {
		return () -> model.getBasicNodeInformations();
	}
}
