// Stand-in for the WS-Notification JAXB model's message holder: the served WS-BaseNotification one.
package com.ebmwebsourcing.wsstar.jaxb.notification.base;

/**
 * One message of a notification; its content is the DOM element of getMessage().getAny().
 */
public class NotificationMessageHolderType extends org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType {
}
