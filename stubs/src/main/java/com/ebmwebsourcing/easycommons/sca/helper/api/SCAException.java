// Stand-in for the SCA helper library's checked error type.
package com.ebmwebsourcing.easycommons.sca.helper.api;

public class SCAException extends Exception {

	private static final long serialVersionUID = 1L;

	public SCAException(String message) {
		super(message);
	}
}
