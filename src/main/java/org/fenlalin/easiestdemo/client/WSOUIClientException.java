package org.fenlalin.easiestdemo.client;

/**
 * Error of the client: a registry call, a node or a web service that failed.
 */
public class WSOUIClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public WSOUIClientException(String message) {
		super(message);
	}

	public WSOUIClientException(Throwable cause) {
		super(cause);
	}
}
