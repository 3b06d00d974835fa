package org.fenlalin.easiestdemo.client.model.impl.gov;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Endpoint;
import org.fenlalin.abslayer.service.api.Service;
import org.fenlalin.easiestdemo.client.model.api.gov.ProvidedService;
import org.fenlalin.easiestdemo.client.model.impl.esb.ClientEndpointProxyImpl;

/**
 * A service of the governance node. It belongs to no ESB node, so its node is null.
 */
public class ProvidedServiceImpl extends ClientEndpointProxyImpl implements ProvidedService {

	public ProvidedServiceImpl(QName name, Endpoint endpoint, Service service) throws SOAPException {
		super(null, name, endpoint, service);
	}

	/** {@inheritDoc} */
	@Override
	public String getAddress() {
		return getEndpoint().getAddress();
	}
}
