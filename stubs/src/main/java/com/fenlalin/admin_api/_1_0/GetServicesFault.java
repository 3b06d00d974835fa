// Stand-in for the governance admin service's fault.
package com.fenlalin.admin_api._1_0;

public class GetServicesFault extends Exception {

	private static final long serialVersionUID = 1L;

	public GetServicesFault(String message, Throwable cause) {
		super(message, cause);
	}
}
