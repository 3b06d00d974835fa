/*
 * Tests the WS-Notification path from event producer notifiers to subscribed consumers. Loopback
 * HTTP consumers are registered in the SubscriptionManager singleton. Each test builds a notifier
 * subclass whose event hooks return test events or null, and checks every Notify a consumer
 * receives. The subscriptions live in the singleton and so outlast a single test, which is why the
 * consumers are started once per class and their queues are emptied before each test.
 */
package org.fenlalin.easiestdemo.wsoui.provided.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.ws.wsaddressing.W3CEndpointReferenceBuilder;

import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;
import org.fenlalin.easiestdemo.wsoui.provided.ProviderConfiguration;
import org.fenlalin.easiestdemo.wsoui.util.SOAUtil;
import org.fenlalin.easiestdemo.wsoui.util.TestJaxbContext;
import org.fenlalin.easiestdemo.wsoui.util.TestJaxbContext.OrderEvent;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.oasis_open.docs.wsn.b_2.Subscribe;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ebmwebsourcing.easybox.impl.AbstractJaxbModelObject;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.sun.net.httpserver.HttpServer;

public class NotificationTest {

	/**
	 * This is the address given to every notifier's ProviderConfiguration, and the one
	 * assertNotify expects in the WS-Addressing Address element.
	 */
	private static final String PRODUCER = "http://127.0.0.1:1/OrderService";

	private static final String WSN = "http://docs.oasis-open.org/wsn/b-2";

	/**
	 * This is the fault the third consumer answers; its detail text "full" is checked in the last
	 * test.
	 */
	private static final String FAULT = "<soapenv:Envelope xmlns:soapenv=\"" + SOAPHandler.SOAP_ENV_NS
			+ "\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:Client</faultcode>"
			+ "<faultstring>refused</faultstring><detail><reason xmlns=\"urn:test\">full</reason></detail>"
			+ "</soapenv:Fault></soapenv:Body></soapenv:Envelope>";

	/** A notification consumer on loopback: keeps the envelopes it receives. */
	static class Consumer {
		/**
		 * The server thread adds to this queue and the test thread takes from it, so a blocking
		 * queue is used.
		 */
		final BlockingQueue<Document> received = new LinkedBlockingQueue<Document>();
		final HttpServer server;
		final String address;

		Consumer(boolean fault) throws IOException {
			// Port 0 lets the system choose a free port, which is read back for the address.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/consumer", exchange -> {
				try {
					received.add(SOAUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder()
							.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())));
				} catch (Exception e) {
					// A body that cannot be parsed makes the handler fail with IOException.
					throw new IOException(e);
				}
				if (fault) {
					byte[] body = FAULT.getBytes(StandardCharsets.UTF_8);
					// A faulting consumer answers status 500 with the SOAP fault body.
					exchange.sendResponseHeaders(500, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				} else {
					// A length of -1 sends the 202 status with no body.
					exchange.sendResponseHeaders(202, -1);
				}
				exchange.close();
			});
			server.start();
			address = "http://127.0.0.1:" + server.getAddress().getPort() + "/consumer";
		}

		/** @return the next Notify received, or null */
		Document next() throws InterruptedException {
			// next waits up to five seconds and gives null on timeout.
			return received.poll(5, TimeUnit.SECONDS);
		}
	}

	/** Stands for a generated provider: one event per call, none periodically. */
	static class OrderNotifier extends AbstractEventProducerNotifier {
		OrderNotifier() throws WSOUIException {
			super(new ProviderConfiguration(PRODUCER), new TestJaxbContext());
		}

		/**
		 * The hook is left empty so that no period is set and no periodic event is sent.
		 */
		@Override
		public void setPeriodEvent() {
		}

		@Override
		public AbstractJaxbModelObject createPeriodicallyEvent() {
			return null;
		}

		@Override
		public AbstractJaxbModelObject createEventBeforeProcessingRequest(String methodName, Object request) {
			// A null request gives a null event, which the tests expect to send nothing.
			return request == null ? null : OrderEvent.of(methodName + " got " + request);
		}

		@Override
		public AbstractJaxbModelObject createEventBeforeSendResponse(String methodName, Object request,
				Object response) {
			// This builds an OrderEvent whose text is "<method> answers <response>", for example
			// "order answers accepted".
			return OrderEvent.of(methodName + " answers " + response);
		}
	}

	/** Sends two periodical events, then none. */
	static class TickNotifier extends OrderNotifier {
		private volatile int ticks; // no initializer: run() is scheduled by the super constructor

		TickNotifier() throws WSOUIException {
		}

		@Override
		public void setPeriodEvent() {
			// The value 20 is passed to the superclass setter that takes the period.
			setPeriodEvent(20);
		}

		@Override
		public AbstractJaxbModelObject createPeriodicallyEvent() {
			// First call: ticks becomes 1 and gives "tick 1". Second call gives "tick 2". From the
			// third call on, ticks is 3 or more and the result is null.
			return ++ticks <= 2 ? OrderEvent.of("tick " + ticks) : null;
		}
	}

	/** Its periodical event needs a field that its constructor sets last. */
	static class LateTickNotifier extends TickNotifier {
		private final String name;

		LateTickNotifier() throws Exception {
			// The sleep keeps name null while periodic calls already run, so name.isEmpty() throws
			// a NullPointerException in those calls. Because it throws before
			// super.createPeriodicallyEvent, no tick is used up, and "tick 1" still comes first
			// once name is set.
			Thread.sleep(100);
			name = "late";
		}

		@Override
		public AbstractJaxbModelObject createPeriodicallyEvent() {
			return name.isEmpty() ? null : super.createPeriodicallyEvent();
		}
	}

	/** Subscribers stay subscribed for the whole run, so they stay up. */
	private static final Consumer[] consumers = new Consumer[3];

	@BeforeClass
	public static void startConsumers() throws IOException {
		consumers[0] = new Consumer(false);
		consumers[1] = new Consumer(false);
		consumers[2] = new Consumer(true);
	}

	/**
	 * The queues are cleared so that a Notify left over from an earlier test is not read as this
	 * test's Notify.
	 */
	@Before
	public void forgetEarlierNotifies() {
		for (Consumer consumer : consumers) {
			consumer.received.clear();
		}
	}

	/**
	 * This registers the address as the consumer reference and returns it, so that tests can look
	 * it up in the manager's list.
	 */
	private static String subscribe(String address) {
		Subscribe subscribe = new Subscribe();
		subscribe.setConsumerReference(new W3CEndpointReferenceBuilder().address(address).build());
		SubscriptionManager.getInstance().subscribe(subscribe);
		return address;
	}

	private static String text(Document doc, String ns, String name) {
		// This gives the text of the first matching element; it throws if there is none.
		return doc.getElementsByTagNameNS(ns, name).item(0).getTextContent();
	}

	/** Checks a received envelope is a Notify of the event, from the producer, dated. */
	private static void assertNotify(Document envelope, String event) {
		Element notify = SOAPHandler.getBody(envelope);
		notify = (Element) notify.getElementsByTagNameNS(WSN, "Notify").item(0);
		assertEquals(PRODUCER, text(envelope, "http://www.w3.org/2005/08/addressing", "Address"));
		// Only the date shape, yyyy-mm-ddT, is checked, never its value.
		assertTrue(text(envelope, "http://wwww.fenlalin.com/wsoui/wsnotification", "emissionDate")
				.matches("\\d{4}-\\d\\d-\\d\\dT.*"));
		Element message = (Element) notify.getElementsByTagNameNS(WSN, "Message").item(0);
		assertEquals(event, message.getElementsByTagNameNS(TestJaxbContext.NS, "text").item(0).getTextContent());
	}

	@Test
	public void subscribeRecordsTheConsumerAddressOfEachSubscriber() throws IOException {
		String first = subscribe(consumers[0].address);
		String second = subscribe(consumers[1].address);
		// Earlier tests may have subscribed other addresses, so the test checks membership rather
		// than equality.
		List<String> clients = SubscriptionManager.getInstance().getInterestedClientByEvent(null);
		assertTrue(clients.contains(first));
		assertTrue(clients.contains(second));
	}

	@Test
	public void everySubscriberReceivesANotifyOfEachEvent() throws Exception {
		subscribe(consumers[0].address);
		subscribe(consumers[1].address);
		OrderNotifier notifier = new OrderNotifier();

		// Each call sends one Notify to every subscriber, so each consumer gets the request event
		// and then the response event, in that order.
		notifier.sendEventBeforeProcessingRequest("order", "book");
		notifier.sendEventBeforeSendResponse("order", "book", "accepted");
		for (int i = 0; i < 2; i++) {
			assertNotify(consumers[i].next(), "order got book");
			assertNotify(consumers[i].next(), "order answers accepted");
		}
	}

	@Test
	public void periodicalEventsAreNotifiedAndNullEventsSendNothing() throws Exception {
		subscribe(consumers[0].address);
		// Periodic events start when the notifier is built; no call is needed.
		OrderNotifier notifier = new TickNotifier();

		assertNotify(consumers[0].next(), "tick 1");
		assertNotify(consumers[0].next(), "tick 2");
		// A null request makes a null event, so nothing arrives within the 300 ms poll.
		notifier.sendEventBeforeProcessingRequest("order", null);
		assertNull(consumers[0].received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void aPeriodicalEventFailingBeforeTheConstructorEndsDoesNotStopTheNext() throws Exception {
		subscribe(consumers[0].address);
		new LateTickNotifier();
		assertNotify(consumers[0].next(), "tick 1");
		assertNotify(consumers[0].next(), "tick 2");
	}

	@Test
	public void anUnreachableSubscriberDoesNotStopTheNotifyToTheOthers() throws Exception {
		// A mutable copy is needed because the loop below may add consumers.
		List<Consumer> live = new ArrayList<Consumer>(List.of(consumers[0], consumers[1]));
		for (Consumer consumer : live) {
			subscribe(consumer.address);
		}
		String dead;
		// The port is bound and then released when the try ends, so nothing listens there when the
		// Notify is sent.
		try (ServerSocket socket = new ServerSocket(0)) {
			dead = subscribe("http://127.0.0.1:" + socket.getLocalPort() + "/gone");
		}
		// the Notify goes to the subscribers in the manager's order: one must come after the dead one
		List<String> clients = SubscriptionManager.getInstance().getInterestedClientByEvent(null);
		// If the dead address is last in the list, new live consumers are added until at least one
		// comes after it.
		while (clients.indexOf(dead) == clients.size() - 1) {
			live.add(new Consumer(false));
			subscribe(live.get(live.size() - 1).address);
			clients = SubscriptionManager.getInstance().getInterestedClientByEvent(null);
		}

		new OrderNotifier().sendEventBeforeSendResponse("order", "book", "sent");
		for (Consumer consumer : live) {
			assertNotify(consumer.next(), "order answers sent");
		}
	}

	@Test
	public void aFaultAnsweredBySubscriberIsReported() throws Exception {
		// The faulting consumer is subscribed before consumers[0], yet consumers[0] must still get
		// the Notify.
		subscribe(consumers[2].address);
		subscribe(consumers[0].address);

		new OrderNotifier().sendEventBeforeSendResponse("order", "book", "refused");
		assertNotify(consumers[0].next(), "order answers refused");

		// the faulty consumer got the same Notify and answers a SOAP fault
		Document notify = consumers[2].next();
		assertNotify(notify, "order answers refused");
		Document payload = SOAUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
		// The Notify element is imported into a fresh document to serve as the request payload.
		payload.appendChild(payload.importNode(notify.getElementsByTagNameNS(WSN, "Notify").item(0), true));
		Document response = new SOAPSender().sendSoapRequest(SOAPSender.createSOAPMessageRequest(payload),
				consumers[2].address, null);
		assertTrue(SOAPHandler.isSoapFault(response));
		assertEquals("full", SOAPHandler.getFaultDetails(response).get(0).getTextContent());
		// The envelope the consumer received is a Notify, not a fault.
		assertFalse(SOAPHandler.isSoapFault(notify));
	}
}
