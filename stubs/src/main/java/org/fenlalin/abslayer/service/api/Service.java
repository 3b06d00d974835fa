// Stand-in for the service abstraction layer: a service of a description.
package org.fenlalin.abslayer.service.api;

import javax.xml.namespace.QName;

public interface Service {

	QName getQName();

	Endpoint[] getEndpoints();

	/**
	 * Null when no endpoint has that name.
	 */
	Endpoint getEndpoint(String name);

	Description getDescription();
}
