package org.fenlalin.easiestdemo.client.notification;

import com.ebmwebsourcing.wsstar.jaxb.notification.base.Notify;

/**
 * A notification received by the client, as the filter frame reads it.
 */
public class NotifyGui {

	private Notify notify;

	public NotifyGui(Notify notify) {
		this.notify = notify;
	}

	public Notify getNotify() {
		return notify;
	}
}
