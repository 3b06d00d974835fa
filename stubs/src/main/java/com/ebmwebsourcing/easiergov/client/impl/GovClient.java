// Stand-in for the governance clients' common part: a JAXB request sent by SOAP, its JAXB response read back.
package com.ebmwebsourcing.easiergov.client.impl;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAJAXBContext;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAUtil;

import org.ow2.easywsdl.schema.util.DOMUtil;
import org.w3c.dom.Document;

abstract class GovClient {

	private final String address;

	GovClient(String address) {
		this.address = address;
	}

	/**
	 * @throws Exception
	 *             when the service cannot be reached or answers a SOAP fault, whose reason is the
	 *             message
	 */
	<T> T send(Object request, Class<T> responseType) throws Exception {
		SOAJAXBContext.addOtherObjectFactory(com.fenlalin.admin_api._1.ObjectFactory.class,
				com.fenlalin.esstar.execution_environment_synchronizer_impl._1.ObjectFactory.class);
		Document answer = new SOAPSender().sendSoapRequest(
				SOAPSender.createSOAPMessageRequest(SOAJAXBContext.unmarshallAnyElement(request)), address, null);
		if (SOAPHandler.isSoapFault(answer)) {
			throw new Exception(SOAPHandler.getBody(answer).getTextContent().trim());
		}
		Document response = SOAUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
		response.appendChild(response.importNode(DOMUtil.getFirstElement(SOAPHandler.getBody(answer)), true));
		return SOAJAXBContext.marshallAnyType(response, responseType);
	}
}
