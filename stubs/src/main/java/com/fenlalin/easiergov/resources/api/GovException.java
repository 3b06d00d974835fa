// Stand-in for the governance's checked error type.
package com.fenlalin.easiergov.resources.api;

public class GovException extends Exception {

	private static final long serialVersionUID = 1L;

	public GovException(Throwable cause) {
		super(cause);
	}

	public GovException(String message, Throwable cause) {
		super(message, cause);
	}
}
