/*
 * Deploys BPEL processes to an ESB node and builds nodes that expose a SOAP server.
 * deployAndExposeBPEL puts the BPEL URL into a StoreBpel payload and calls storeBpel. storeBpel
 * sends that payload as a SOAP request with the storeBpel action to the node's address. A SOAP
 * fault becomes an AdminFault thrown as a business fault; otherwise the reply body becomes a
 * StoreBpelResponse, whose endpoint addresses are returned as URLs.
 */
package org.fenlalin.easiestdemo.wsoui.util;

import com.ebmwebsourcing.easycommons.soap.handler.SOAPException;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPHandler;
import com.ebmwebsourcing.easycommons.soap.handler.SOAPSender;
import com.ebmwebsourcing.easyesb.esb.api.ESBFactory;
import com.ebmwebsourcing.easyesb.esb.impl.ESBFactoryImpl;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServer;
import com.ebmwebsourcing.easyesb.external.protocol.soap.impl.server.SoapServerConfig;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.endpoint.external.ExternalServer;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAJAXBContext;
import com.ebmwebsourcing.easyesb.soa.impl.config.ConfigurationImpl;

import easyesb.fenlalin.com.data.admin._1.AdminFault;
import easyesb.fenlalin.com.data.admin._1.StoreBpel;
import easyesb.fenlalin.com.data.admin._1.StoreBpelResponse;
import easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.JDOMException;
import org.ow2.easywsdl.schema.util.DOMUtil;
import org.w3c.dom.Document;

public class ESBUtil {

	/**
	 * The node's configuration holds exactly one external server, a SOAP server on soap_port,
	 * while host and port are passed to the configuration separately.
	 */
	public static Node createNode(QName name, String host, int port,
			int soap_port) throws ESBException {
		ESBFactory factory = new ESBFactoryImpl();
		SoapServer soapServer = new SoapServer(new SoapServerConfig(soap_port));
		Node node = factory.createNode(name, new ConfigurationImpl(false, host,
				port, new ExternalServer[] {
				soapServer }));
		return node;
	}

	public static List<URL> deployAndExposeBPEL(URL bpel, URL nodeUrl)
			throws AdminExceptionMsg {
		List<URL> res = new ArrayList<URL>();
		try {
			StoreBpel payload = new StoreBpel();
			StoreBpelResponse storeBpelReponse = null;

			payload.setBpelUrl(bpel.toString());
			storeBpelReponse = storeBpel(payload, nodeUrl.toString());

			// Addresses are converted in the order the response lists them; one malformed address
			// aborts the call with AdminExceptionMsg, so no partial list is returned.
			for (String url : storeBpelReponse.getBpelEndpointAddress()) {
				res.add(new URL(url));
			}

		} catch (MalformedURLException e) {
			throw new AdminExceptionMsg(e.getMessage(), e);
		}
		return res;
	}

	private static StoreBpelResponse storeBpel(StoreBpel payload, String address)
			throws AdminExceptionMsg {
		SOAPSender sender = new SOAPSender();

		StoreBpelResponse response = null;
		try {
			Document soapRequest = SOAPSender
					.createSOAPMessageRequest(SOAJAXBContext
							.unmarshallAnyElement(payload));

			Document soapResponse = sender.sendSoapRequest(soapRequest, address,
					"http://com.ebmwebsourcing.easyesb/Admin/storeBpel");
			// On a fault, only the first fault detail element is bound to AdminFault, and its
			// message and stack trace go to stderr before the business fault is thrown.
			if (SOAPHandler.isSoapFault(soapResponse)) {
				Document doc = com.ebmwebsourcing.easyesb.soa.api.util.SOAUtil.getInstance()
						.getDocumentBuilderFactory().newDocumentBuilder()
						.newDocument();
				// The detail node is adopted into the fresh document, and a deep copy of it
				// becomes the document's root so it can be bound on its own.
				doc.appendChild(doc.adoptNode(
						SOAPHandler.getFaultDetails(soapResponse)
								.get(0)).cloneNode(true));
				AdminFault fault = SOAJAXBContext.marshallAnyType(
						doc, AdminFault.class);
				System.err.println("\n\nError message: \n"
						+ fault.getMessage());
				System.err.println("Stack trace: \n" + fault.getStacktrace());
				throw new AdminExceptionMsg("Business Fault", fault);
			} else {
				Document doc = com.ebmwebsourcing.easyesb.soa.api.util.SOAUtil.getInstance()
						.getDocumentBuilderFactory().newDocumentBuilder()
						.newDocument();
				// Without a fault, the first element of the SOAP body becomes the root of a new
				// document, which is then bound to StoreBpelResponse.
				doc.appendChild(doc.adoptNode(
						DOMUtil.getFirstElement(SOAPHandler
								.getBody(soapResponse))).cloneNode(true));
				response = SOAJAXBContext.marshallAnyType(doc,
						StoreBpelResponse.class);
			}
		} catch (JDOMException e) {
			// Every technical failure is reported with the same "Technical Fault" message, and the
			// original exception is not attached.
			throw new AdminExceptionMsg("Technical Fault");
		} catch (ESBException e) {
			throw new AdminExceptionMsg("Technical Fault");
		} catch (SOAPException e) {
			throw new AdminExceptionMsg("Technical Fault");
		} catch (ParserConfigurationException e) {
			throw new AdminExceptionMsg("Technical Fault");
		}
		return response;
	}
}
