package org.fenlalin.easiestdemo.client.model.api.ws;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPMessageGenerator;

import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Description;

/**
 * A web service read from a WSDL, with its endpoints.
 */
public interface MockService {

	QName getQName();

	List<MockEndpoint> getEndpoints();

	SOAPMessageGenerator getSOAPMessageGenerator();

	Description getDescription();
}
