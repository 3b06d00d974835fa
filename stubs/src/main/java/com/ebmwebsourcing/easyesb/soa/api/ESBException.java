// Stand-in for the ESB's checked error type.
package com.ebmwebsourcing.easyesb.soa.api;

public class ESBException extends Exception {

	private static final long serialVersionUID = 1L;

	public ESBException(String message) {
		super(message);
	}

	public ESBException(Throwable cause) {
		super(cause);
	}

	public ESBException(String message, Throwable cause) {
		super(message, cause);
	}
}
