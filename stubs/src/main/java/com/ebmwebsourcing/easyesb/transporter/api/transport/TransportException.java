// Stand-in for the ESB's checked error of its message transport.
package com.ebmwebsourcing.easyesb.transporter.api.transport;

public class TransportException extends Exception {

	private static final long serialVersionUID = 1L;
}
