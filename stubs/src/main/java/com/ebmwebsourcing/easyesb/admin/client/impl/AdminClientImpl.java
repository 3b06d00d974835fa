// Stand-in for the ESB's client of a node's admin service: JAXB messages sent by SOAP over HTTP.
package com.ebmwebsourcing.easyesb.admin.client.impl;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easyesb.admin.client.api.AdminClient;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAJAXBContext;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAUtil;

import easyesb.fenlalin.com.data.admin._1.AddNeighBourNode;
import easyesb.fenlalin.com.data.admin._1.AddNeighBourNodeResponse;
import easyesb.fenlalin.com.data.admin._1.AddProperties;
import easyesb.fenlalin.com.data.admin._1.AddPropertiesResponse;
import easyesb.fenlalin.com.data.admin._1.AdminFault;
import easyesb.fenlalin.com.data.admin._1.Deploy;
import easyesb.fenlalin.com.data.admin._1.DeployResponse;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformations;
import easyesb.fenlalin.com.data.admin._1.GetNodeInformationsResponse;
import easyesb.fenlalin.com.data.admin._1.ImportSoapEndpoint;
import easyesb.fenlalin.com.data.admin._1.ImportSoapEndpointResponse;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNode;
import easyesb.fenlalin.com.data.admin._1.MoveEnpointToNodeResponse;
import easyesb.fenlalin.com.data.admin._1.StoreBpel;
import easyesb.fenlalin.com.data.admin._1.StoreBpelResponse;
import easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg;

import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.jdom.JDOMException;
import org.ow2.easywsdl.schema.util.DOMUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AdminClientImpl implements AdminClient {

	private final String address;

	/**
	 * @param address
	 *            the admin endpoint of the node, or its WSDL (the same address + "?wsdl")
	 */
	public AdminClientImpl(String address) {
		this.address = address.endsWith("?wsdl") ? address.substring(0, address.length() - 5) : address;
	}

	public GetNodeInformationsResponse getNodeInformations(GetNodeInformations request) throws AdminExceptionMsg {
		return send(request, GetNodeInformationsResponse.class);
	}

	public AddNeighBourNodeResponse addNeighBourNode(AddNeighBourNode request) throws AdminExceptionMsg {
		return send(request, AddNeighBourNodeResponse.class);
	}

	public AddPropertiesResponse addProperties(AddProperties request) throws AdminExceptionMsg {
		return send(request, AddPropertiesResponse.class);
	}

	public StoreBpelResponse storeBpel(String bpelUrl) throws AdminExceptionMsg {
		StoreBpel request = new StoreBpel();
		request.setBpelUrl(bpelUrl);
		return send(request, StoreBpelResponse.class);
	}

	public DeployResponse deploy(URL bpelUrl) throws AdminExceptionMsg {
		Deploy request = new Deploy();
		request.setBpelUrl(bpelUrl.toString());
		return send(request, DeployResponse.class);
	}

	public MoveEnpointToNodeResponse moveEnpointToNode(MoveEnpointToNode request) throws AdminExceptionMsg {
		return send(request, MoveEnpointToNodeResponse.class);
	}

	public ImportSoapEndpointResponse importSoapEndpoint(String address, String wsdlUrl) throws AdminExceptionMsg {
		ImportSoapEndpoint request = new ImportSoapEndpoint();
		request.setAddress(address);
		request.setWsdlUrl(wsdlUrl);
		return send(request, ImportSoapEndpointResponse.class);
	}

	/**
	 * Sends the request in a SOAP envelope and reads the body of the answer as the response
	 * type. A SOAP fault becomes AdminExceptionMsg with the node's message and its AdminFault.
	 */
	protected <T> T send(Object request, Class<T> responseType) throws AdminExceptionMsg {
		try {
			Document answer = new SOAPSender().sendSoapRequest(
					SOAPSender.createSOAPMessageRequest(SOAJAXBContext.unmarshallAnyElement(request)),
					address, null);
			if (SOAPHandler.isSoapFault(answer)) {
				AdminFault fault = read(SOAPHandler.getFaultDetails(answer).get(0), AdminFault.class);
				throw new AdminExceptionMsg(fault.getMessage(), fault);
			}
			return read(DOMUtil.getFirstElement(SOAPHandler.getBody(answer)), responseType);
		} catch (SOAPException e) {
			throw new AdminExceptionMsg(e.getMessage(), e);
		} catch (JDOMException e) {
			throw new AdminExceptionMsg(e.getMessage(), e);
		} catch (ESBException e) {
			throw new AdminExceptionMsg(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new AdminExceptionMsg(e.getMessage(), e);
		}
	}

	private static <T> T read(Element element, Class<T> type) throws ParserConfigurationException, ESBException {
		Document doc = SOAUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
		doc.appendChild(doc.importNode(element, true));
		return SOAJAXBContext.marshallAnyType(doc, type);
	}
}
