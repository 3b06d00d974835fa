/*
 * Tests TestJaxbContext in both directions: marshalling JAXB objects into DOM documents and
 * unmarshalling them back. The objects can be given as root elements or as types wrapped under a
 * chosen QName. The tests also check how the context finds the JAXB class for an element QName
 * through its object factory methods, and that an unknown name gives null.
 */
package org.fenlalin.easiestdemo.wsoui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.wsoui.util.TestJaxbContext.Order;
import org.fenlalin.easiestdemo.wsoui.util.TestJaxbContext.OrderEvent;
import org.junit.Test;
import org.oasis_open.docs.wsn.b_2.Notify;
import org.oasis_open.docs.wsn.b_2.Renew;
import org.w3c.dom.Document;

public class AbstractSOAJAXBContextTest {

	private static final String WSN = "http://docs.oasis-open.org/wsn/b-2";

	@Test
	public void marshallsElementsAndTypesToDocumentsAndBack() throws Exception {
		TestJaxbContext context = new TestJaxbContext();

		// An object marshalled as an element gives a document whose root is the element in
		// TestJaxbContext.NS.
		Document doc = context.marshallAnyElement(OrderEvent.of("shipped"));
		assertEquals(TestJaxbContext.NS, doc.getDocumentElement().getNamespaceURI());
		assertEquals("orderEvent", doc.getDocumentElement().getLocalName());
		assertEquals("shipped", context.unmarshallAnyType(doc, OrderEvent.class).text);

		Order order = new Order();
		order.id = "42";
		// A type has no element of its own, so the QName given here becomes the root element.
		doc = context.marshallAnyType(new QName(TestJaxbContext.NS, "order"), order, Order.class);
		assertEquals("order", doc.getDocumentElement().getLocalName());
		assertEquals("42", context.unmarshallAnyType(doc, Order.class).id);
	}

	@Test
	public void findsTheClassOfTheFactoryMethodNamedAfterTheElement() throws Exception {
		TestJaxbContext context = new TestJaxbContext();
		// the factories also have createOrderEvent, createRenewResponse, createNotifyMessageNotSupportedFault...
		assertEquals(Order.class, context.findJaxClassFromElementQName(new QName(TestJaxbContext.NS, "order")));
		assertEquals(OrderEvent.class, context.findJaxClassFromElementQName(new QName(TestJaxbContext.NS, "OrderEvent")));
		assertEquals(Renew.class, context.findJaxClassFromElementQName(new QName(WSN, "Renew")));
		assertEquals(Notify.class, context.findJaxClassFromElementQName(new QName(WSN, "Notify")));
		// A name with no matching factory method gives null rather than an exception.
		assertNull(context.findJaxClassFromElementQName(new QName(WSN, "Unknown")));
	}
}
