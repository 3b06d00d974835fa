package org.fenlalin.easiestdemo.wsoui.core;

/**
 * The checked error of the wsoui generators and of the launchers they write.
 */
public class WSOUIException extends Exception {

	private static final long serialVersionUID = 1L;

	public WSOUIException(String message) {
		super(message);
	}

	public WSOUIException(Throwable cause) {
		super(cause);
	}

	public WSOUIException(String message, Throwable cause) {
		super(message, cause);
	}
}
