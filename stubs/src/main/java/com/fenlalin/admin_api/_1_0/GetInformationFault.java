// Stand-in for the governance admin service's fault.
package com.fenlalin.admin_api._1_0;

public class GetInformationFault extends Exception {

	private static final long serialVersionUID = 1L;

	public GetInformationFault(String message, Throwable cause) {
		super(message, cause);
	}
}
