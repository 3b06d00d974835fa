// Stand-in for the BPEL model's checked error.
package com.ebmwebsourcing.easybpel.model.bpel.api;

public class BPELException extends Exception {

	private static final long serialVersionUID = 1L;

	public BPELException(String message, Throwable cause) {
		super(message, cause);
	}
}
