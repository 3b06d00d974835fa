package org.fenlalin.easiestdemo.wsoui.core;

/**
 * Checked error of the wsoui part: wraps the cause raised while generating a
 * project or while a generated web service handles its data.
 * 
 */
public class WSOUIException extends Exception {

	private static final long serialVersionUID = 1L;

	public WSOUIException(Throwable cause) {
		super(cause);
	}
}
