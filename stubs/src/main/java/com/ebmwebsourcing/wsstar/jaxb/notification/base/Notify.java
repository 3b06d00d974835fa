// Stand-in for the WS-Notification JAXB model's Notify: the served WS-BaseNotification Notify.
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

/**
 * A notification: its messages, each a {@link NotificationMessageHolderType}.
 */
public class Notify extends org.oasis_open.docs.wsn.b_2.Notify {
}
