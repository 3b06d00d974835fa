package org.fenlalin.easiestdemo.wsoui.util;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;

import com.ebmwebsourcing.easybox.impl.AbstractJaxbModelObject;

/**
 * The JAXB context a generated provider would have: the WS-Notification
 * types and the types of its WSDL (here an event and a type without root
 * element).
 */
public class TestJaxbContext extends AbstractSOAJAXBContext {

	public static final String NS = "urn:test:order";

	public TestJaxbContext() throws WSOUIException {
		addOtherObjectFactory(org.oasis_open.docs.wsn.b_2.ObjectFactory.class, Factory.class);
	}

	@XmlRootElement(name = "orderEvent", namespace = NS)
	public static class OrderEvent extends AbstractJaxbModelObject {
		@XmlElement(namespace = NS)
		public String text;

		public static OrderEvent of(String text) {
			OrderEvent event = new OrderEvent();
			event.text = text;
			return event;
		}
	}

	@XmlType(namespace = NS)
	public static class Order {
		@XmlElement(namespace = NS)
		public String id;
	}

	@XmlRegistry
	public static class Factory {
		public Order createOrder() {
			return new Order();
		}

		public OrderEvent createOrderEvent() {
			return new OrderEvent();
		}
	}
}
