// Stand-in for the research utilities' checked error type.
package com.ebmwebsourcing.easycommons.research.util;

public class SOAException extends Exception {

	private static final long serialVersionUID = 1L;

	public SOAException(Throwable cause) {
		super(cause);
	}
}
