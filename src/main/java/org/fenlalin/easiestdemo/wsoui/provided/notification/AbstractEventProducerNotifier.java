package org.fenlalin.easiestdemo.wsoui.provided.notification;

import com.ebmwebsourcing.easybox.impl.AbstractJaxbModelObject;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easycommons.xml.XMLPrettyPrinter;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.ws.wsaddressing.W3CEndpointReference;
import javax.xml.ws.wsaddressing.W3CEndpointReferenceBuilder;

import org.jdom.JDOMException;
import org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType;
import org.oasis_open.docs.wsn.b_2.Notify;
import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;
import org.fenlalin.easiestdemo.wsoui.provided.ProviderConfiguration;
import org.fenlalin.easiestdemo.wsoui.provided.WSOUIJaxbContextItf;
import org.fenlalin.easiestdemo.wsoui.util.SOAUtil;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractEventProducerNotifier implements Runnable {

	public static final int DEFAULT_THREAD_COUNTER = 1;

	private SubscriptionManager manager = null; // handler of subscriptions

	private int periodEvent = 0; // period of events (in ms)

	private SOAPSender sender = new SOAPSender();

	private WSOUIJaxbContextItf context = null;

	private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

	private ProviderConfiguration configuration;

	/**
	 * Constructor, ask for subscriptionsManager handler and
	 * {@link WSOUIJaxbContextItf} to handle specific data types.
	 * Setup the periodical schedule event (see method
	 * {@link #setPeriodEvent()}).
	 * 
	 * 
	 * @param context
	 */
	public AbstractEventProducerNotifier(ProviderConfiguration configuration, WSOUIJaxbContextItf context) {
		manager = SubscriptionManager.getInstance();
		this.context = context;
		this.configuration = configuration;

		// setup the periodical event schedule
		setPeriodEvent();
		scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(
				DEFAULT_THREAD_COUNTER);

		// The first event comes one period later, once the subclass constructor has run.
		if (periodEvent > 0) {
			scheduledThreadPoolExecutor.scheduleWithFixedDelay(this, periodEvent,
					periodEvent, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 
	 * @return the periodEvent
	 */
	public int getPeriodEvent() {
		return periodEvent;
	}

	/**
	 * 
	 * @param periodEvent
	 */
	public void setPeriodEvent(int periodEvent) {
		this.periodEvent = periodEvent;
	}

	/**
	 * This method should be call when the service endpoint detect some external
	 * event that require to notify all its clients.
	 * 
	 * When this method is called, it first create a notification message (see
	 * {@link #createEventBeforeProcessingRequest(String, Object)}) and then send it to
	 * all clients who needed such information (see
	 * {@link #sendEvent(AbstractJaxbModelObject)}).
	 * 
	 * 
	 */
	public void sendEventBeforeProcessingRequest(String methodName, Object request) {
		try {
			AbstractJaxbModelObject event = createEventBeforeProcessingRequest(methodName, request);
			sendEvent(event);
		} catch (ESBException e) {
			e.printStackTrace();
		} catch (SOAPException e) {
			e.printStackTrace();
		} catch (WSOUIException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method should be call when the service endpoint detect some external
	 * event that require to notify all its clients.
	 * 
	 * When this method is called, it first create a notification message (see
	 * {@link #createEventBeforeSendResponse(String, Object, Object)}) and then send it to
	 * all clients who needed such information (see
	 * {@link #sendEvent(AbstractJaxbModelObject)}).
	 * 
	 * 
	 */
	public void sendEventBeforeSendResponse(String methodName, Object request, Object response) {
		try {
			AbstractJaxbModelObject event = createEventBeforeSendResponse(methodName, request, response);
			sendEvent(event);
		} catch (ESBException e) {
			e.printStackTrace();
		} catch (SOAPException e) {
			e.printStackTrace();
		} catch (WSOUIException e) {
			e.printStackTrace();
		}
	}

	/**
	 * To be implemented in charge of defining the period of the event
	 */
	public abstract void setPeriodEvent();

	/**
	 * To be implemented in charge of instantiating a notification message.
	 * This method is called periodically by {@link #run()}.
	 * 
	 * @return a notification message
	 */
	public abstract AbstractJaxbModelObject createPeriodicallyEvent()
		throws WSOUIException;

	/**
	 * To be implemented in charge of instantiating a notification message.
	 * This method is called {@link #sendEventBeforeProcessingRequest(String, Object)}.
	 * 
	 * @param request
	 *            the jaxb request object coming from the WSDL
	 *            interface
	 * 
	 */
	public abstract AbstractJaxbModelObject createEventBeforeProcessingRequest(String methodName, Object request)
		throws WSOUIException;

	/**
	 * To be implemented in charge of instantiating a notification message.
	 * This method is called {@link #sendEventBeforeSendResponse(String, Object, Object)}.
	 * 
	 * @param request
	 *            the jaxb request object coming from the WSDL
	 *            interface
	 * @param response
	 *            the jaxb response object that will be sent back
	 * 
	 */
	public abstract AbstractJaxbModelObject createEventBeforeSendResponse(String methodName, Object request,
			Object response) throws WSOUIException;

	@Override
	public void run() {
		try {
			AbstractJaxbModelObject event = createPeriodicallyEvent();
			sendEvent(event);
		} catch (ESBException e) {
			e.printStackTrace();
		} catch (SOAPException e) {
			e.printStackTrace();
		} catch (WSOUIException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// thrown out of run, it would cancel the periodical events for good
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the event into a Notify message and sends it to every interested
	 * client.
	 * 
	 * @param event
	 */
	private void sendEvent(AbstractJaxbModelObject event) throws ESBException,
			SOAPException {

		try {

			// doc contains the current notification
			// message
			if (event != null) {

				Document doc = context.marshallAnyElement(event);

				//
				// Handle the notification message
				//
				// The notification carries the producer reference (the
				// endpoint address), the emission date and the event payload:
				// Notify
				// emissionDate => date when the message was sent
				// NotificationMessage
				// ProducerReference => the Endpoint Notifier
				// Message
				// eventXX ==> payload
				//

				Notify notify = new Notify();
				NotificationMessageHolderType nmh = new NotificationMessageHolderType();
				W3CEndpointReferenceBuilder eprBuilder = new W3CEndpointReferenceBuilder();
				System.out.println("address = " + configuration.getEndpointAddress());
				eprBuilder.address(configuration.getEndpointAddress());
				W3CEndpointReference epr = eprBuilder.build();
				nmh.setProducerReference(epr);

				// the emissionDate element goes into the any part of the notify
				Document emissionDate = createEmissionDate();
				notify.getAny().add(emissionDate.getDocumentElement());

				notify.getNotificationMessage().add(nmh);

				// now we add the current doc (or the notification's content)
				NotificationMessageHolderType.Message msg = new NotificationMessageHolderType.Message();
				nmh.setMessage(msg);
				msg.setAny(doc.getDocumentElement());

				// we convert the notify to the doc to send it directly to each
				// client
				doc = context.marshallAnyElement(notify);

				System.out.println(XMLPrettyPrinter.prettyPrint(doc));
				List<String> interestedClients = manager
						.getInterestedClientByEvent(doc);
				// every client is sent the notification; the first failure is thrown afterwards
				SOAPException failure = null;
				for (String client : interestedClients) {
					System.out.println("Send notification to " + client);
					try {
						sender.sendSoapRequest(
								SOAPSender.createSOAPMessageRequest(doc), client,
								null);
					} catch (SOAPException e) {
						failure = failure == null ? e : failure;
					}
				}
				if (failure != null) {
					throw failure;
				}

			}

			return;
		} catch (WSOUIException e) {
			throw new ESBException(e);
		} catch (JDOMException e) {
			throw new ESBException(e);
		}
	}

	/**
	 * @return a Document whose root is the emissionDate element holding the
	 *         current date
	 */
	private Document createEmissionDate() throws WSOUIException {
		Document doc = null;
		try {
			doc = SOAUtil.getInstance().getDocumentBuilderFactory()
					.newDocumentBuilder().newDocument();

			// <ebm:emissionDate xmlns:ebm="...">
			// current date
			// </ebm:emissionDate>
			Element emissionDate = doc.createElementNS(
					"http://wwww.fenlalin.com/wsoui/wsnotification",
					"emissionDate");
			emissionDate.setPrefix("ebm");

			System.out.println("date = "
					+ DatatypeFactory.newInstance().newXMLGregorianCalendar(
							(GregorianCalendar) GregorianCalendar
									.getInstance()).toString());

			emissionDate.setTextContent(DatatypeFactory.newInstance()
					.newXMLGregorianCalendar(
							(GregorianCalendar) GregorianCalendar.getInstance())
					.toString());

			doc.appendChild(emissionDate);
		} catch (ParserConfigurationException e) {
			throw new WSOUIException(e);
		} catch (DOMException e) {
			throw new WSOUIException(e);
		} catch (DatatypeConfigurationException e) {
			throw new WSOUIException(e);
		}

		return doc;
	}

}
