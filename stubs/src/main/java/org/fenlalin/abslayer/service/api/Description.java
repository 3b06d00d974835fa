// Stand-in for the service abstraction layer: a service description.
package org.fenlalin.abslayer.service.api;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

public interface Description {

	/**
	 * The services of the description's own document.
	 */
	List<Service> getServices();

	/**
	 * Null when no service has that name.
	 */
	Service findService(QName name);

	/**
	 * The URL the description was read from, null for one read from a DOM document.
	 */
	URI getDocumentBaseURI();

	/**
	 * The model the description wraps.
	 */
	Object getModel();
}
