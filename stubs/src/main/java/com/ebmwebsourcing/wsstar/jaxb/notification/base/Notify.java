// Stand-in for the WS-Notification JAXB model's Notify: the served WS-BaseNotification Notify.
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

import java.util.ListIterator;

import javax.xml.bind.Unmarshaller;

/**
 * A notification: its messages, each a {@link NotificationMessageHolderType}.
 */
public class Notify extends org.oasis_open.docs.wsn.b_2.Notify {

	/**
	 * JAXB fills a Notify read from a document with the served holders: each becomes a
	 * {@link NotificationMessageHolderType} with the same content.
	 */
	void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		for (ListIterator<org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType> it = getNotificationMessage()
				.listIterator(); it.hasNext();) {
			org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType served = it.next();
			NotificationMessageHolderType holder = new NotificationMessageHolderType();
			holder.setSubscriptionReference(served.getSubscriptionReference());
			holder.setTopic(served.getTopic());
			holder.setProducerReference(served.getProducerReference());
			holder.setMessage(served.getMessage());
			it.set(holder);
		}
	}
}
