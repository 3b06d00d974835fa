// Stand-in for the governance connexion manager's fault.
package com.fenlalin.esstar.execution_environment_synchronizer_impl._1_0;

public class GetAllEnvironmentsFault extends Exception {

	private static final long serialVersionUID = 1L;

	public GetAllEnvironmentsFault(String message, Throwable cause) {
		super(message, cause);
	}
}
