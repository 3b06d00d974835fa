package org.fenlalin.easiestdemo.client.model.api.gov;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.fenlalin.easiergov.core.container.Container;

import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.client.WSOUIClientException;
import org.fenlalin.easiestdemo.client.model.api.esb.Node;

/**
 * The governance node, with the services it provides and the nodes connected to it.
 */
public interface GovNode {

	QName getQName();

	void setModel(Container model) throws SOAPException;

	List<ProvidedService> getProvidedServices();

	List<Node> getConnectedNodes() throws WSOUIClientException;

	void refreshConnectedNodes() throws WSOUIClientException;
}
