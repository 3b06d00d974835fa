// Stand-in for the easybox XML model reader's checked error.
package com.ebmwebsourcing.easybox.api;

public class XmlObjectReadException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlObjectReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
