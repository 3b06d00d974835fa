// Stand-in for the client of the governance's connexion manager.
package com.ebmwebsourcing.easiergov.client.impl;

import com.fenlalin.esstar.execution_environment_synchronizer_impl._1.GetAllEnvironments;
import com.fenlalin.esstar.execution_environment_synchronizer_impl._1.GetAllEnvironmentsResponse;
import com.fenlalin.esstar.execution_environment_synchronizer_impl._1_0.GetAllEnvironmentsFault;

public class ConnexionManagerClientImpl extends GovClient {

	public ConnexionManagerClientImpl(String address) {
		super(address);
	}

	public GetAllEnvironmentsResponse getAllEnvironments(GetAllEnvironments request) throws GetAllEnvironmentsFault {
		try {
			return send(request, GetAllEnvironmentsResponse.class);
		} catch (Exception e) {
			throw new GetAllEnvironmentsFault(e.getMessage(), e);
		}
	}
}
