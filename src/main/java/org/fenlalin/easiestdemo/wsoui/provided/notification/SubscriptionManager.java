package org.fenlalin.easiestdemo.wsoui.provided.notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.dom.DOMResult;

import org.oasis_open.docs.wsn.b_2.Subscribe;
import org.oasis_open.docs.wsn.b_2.SubscribeResponse;
import org.w3c.dom.Document;

public class SubscriptionManager {

	// subscribed on request threads while the notifier threads read it
	private Map<String, Subscribe> clients = new ConcurrentHashMap<String, Subscribe>();

	// singleton
	private static SubscriptionManager INSTANCE = null;

	private SubscriptionManager() {
		// Nothing
	}

	/**
	 * 
	 * 
	 * @return a singleton instance of an {@link SubscriptionManager}
	 */
	public static synchronized SubscriptionManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SubscriptionManager();
		}
		return INSTANCE;
	}

	/**
	 * Receive and add subscribe clients
	 * 
	 * @param subscribe
	 * @return subscribeResponse
	 */
	public SubscribeResponse subscribe(Subscribe subscribe) {

		// SubscribeResponse object to return
		SubscribeResponse res = null;

		// Information about client
		DOMResult result = new DOMResult();

		// we write the consumer reference into a DOM node
		subscribe.getConsumerReference()
				.writeTo(result);
		String clientAddress = result.getNode().getFirstChild()
				.getTextContent();

		// we add a client
		clients.put(clientAddress, subscribe);

		// TODO How to create the subscription reference
		res = new SubscribeResponse();

		return res;
	}

	/**
	 * The real implementation should be done like this (by implementing an
	 * interpreter of the given message based on each subscription...
	 * 
	 * @param doc
	 * @return the addresses of all subscribed clients
	 */
	public List<String> getInterestedClientByEvent(Document doc) {

		// For each subscription
		// If the event match a current subscription criterion
		// Add the client to the list

		// we did't check the filter for each notification message of
		// each subscription so, we send it to all client
		return new ArrayList<String>(clients.keySet());
	}

}
