package org.fenlalin.easiestdemo.sdk;

/**
 * The checked error of the SDK service: every failure of a project operation is wrapped in it.
 */
public class SDKException extends Exception {

	private static final long serialVersionUID = 1L;

	public SDKException(String message) {
		super(message);
	}

	public SDKException(Throwable cause) {
		super(cause);
	}
}
