// Stand-in for the governance container: serves its admin manager and connexion manager by SOAP over HTTP, runs no governance.
package com.ebmwebsourcing.easiergov;

import com.ebmwebsourcing.easyesb.soa.api.util.SOAJAXBContext;
import com.ebmwebsourcing.easyesb.soa.impl.node.NodeImpl;
import com.fenlalin.admin_api._1.GetInformationResponse;
import com.fenlalin.admin_api._1.GetServicesResponse;
import com.fenlalin.easiergov.core.config.Configuration;
import com.fenlalin.easiergov.core.container.Container;
import com.fenlalin.easiergov.resources.api.GovException;
import com.fenlalin.esstar.execution_environment_synchronizer_impl._1.GetAllEnvironmentsResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import easybox.esstar.fenlalin.com.management.model.datatype._1.EJaxbExecutionEnvironmentInformation;
import easybox.org.w3._2005._08.addressing.EJaxbEndpointReferenceType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Serves, under http://host:port/services/, the admin manager (getInformation: the container's
 * name; getServices: an endpoint reference per service, its WSDL as metadata) and the connexion
 * manager (getAllEnvironments: the nodes running in this JVM), each with its WSDL at "?wsdl".
 */
public class WSContainer implements Container, HttpHandler {

	private static final String ADMIN_DATA = "http://fenlalin.com/admin_api/1";

	private static final String CONNEXION_DATA = "http://fenlalin.com/esstar/execution_environment_synchronizer_impl/1";

	private final Configuration configuration;

	/**
	 * The WSDL of each service, by path.
	 */
	private final Map<String, Document> wsdls = new LinkedHashMap<String, Document>();

	private HttpServer server;

	public WSContainer(Configuration configuration) {
		this.configuration = configuration;
	}

	/**
	 * @throws GovException
	 *             when the port cannot be served
	 */
	public void start() throws GovException {
		String base = "http://" + configuration.getHost() + ":" + configuration.getPort() + "/services/";
		try {
			SOAJAXBContext.addOtherObjectFactory(com.fenlalin.admin_api._1.ObjectFactory.class,
					com.fenlalin.esstar.execution_environment_synchronizer_impl._1.ObjectFactory.class);
			wsdls.put("/services/adminManager", NodeImpl.wsdl("http://fenlalin.com/admin_api/1.0",
					"AdminManagerPort", base + "adminManager", new String[] { ADMIN_DATA, "getInformation", "getServices" }));
			wsdls.put("/services/connexionManager", NodeImpl.wsdl(
					"http://fenlalin.com/esstar/execution_environment_synchronizer_impl/1.0", "ConnexionManagerPort",
					base + "connexionManager", new String[] { CONNEXION_DATA, "getAllEnvironments" }));
			server = HttpServer.create(
					new InetSocketAddress(configuration.getHost(), configuration.getPort()), 0);
			server.createContext("/services/", this);
			server.start();
		} catch (Exception e) {
			throw new GovException("Governance " + configuration.getName() + " cannot serve at " + base, e);
		}
	}

	/**
	 * Stops serving and frees the port.
	 */
	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			Document wsdl = wsdls.get(exchange.getRequestURI().getPath());
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			if (wsdl != null && "GET".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(200, 0);
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(wsdl),
						new StreamResult(exchange.getResponseBody()));
			} else if (wsdl != null) {
				MimeHeaders headers = new MimeHeaders();
				headers.addHeader("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
				String operation = MessageFactory.newInstance().createMessage(headers, exchange.getRequestBody())
						.getSOAPBody().extractContentAsDocument().getDocumentElement().getLocalName();
				SOAPMessage answer = MessageFactory.newInstance().createMessage();
				Object response = invoke(operation);
				if (response == null) {
					answer.getSOAPBody().addFault(new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Client"),
							"Unknown operation " + operation);
				} else {
					answer.getSOAPBody().addDocument(SOAJAXBContext.unmarshallAnyElement(response));
				}
				exchange.sendResponseHeaders(response == null ? 500 : 200, 0);
				answer.writeTo(exchange.getResponseBody());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	/**
	 * @return the response of the operation, or null for an unknown one
	 */
	private Object invoke(String operation) {
		if ("getInformation".equals(operation)) {
			GetInformationResponse response = new GetInformationResponse();
			response.setName(new QName(configuration.getNamespace(), configuration.getName()));
			return response;
		} else if ("getServices".equals(operation)) {
			GetServicesResponse response = new GetServicesResponse();
			for (Map.Entry<String, Document> service : wsdls.entrySet()) {
				EJaxbEndpointReferenceType epr = new EJaxbEndpointReferenceType();
				epr.setAddress(new EJaxbEndpointReferenceType.Address());
				epr.getAddress().setValue("http://" + configuration.getHost() + ":" + configuration.getPort()
						+ service.getKey());
				epr.setMetadata(new EJaxbEndpointReferenceType.Metadata());
				epr.getMetadata().getAny().add(service.getValue().getDocumentElement());
				response.getEndpointReference().add(epr);
			}
			return response;
		} else if ("getAllEnvironments".equals(operation)) {
			GetAllEnvironmentsResponse response = new GetAllEnvironmentsResponse();
			for (QName node : NodeImpl.getRunningNodeNames()) {
				EJaxbExecutionEnvironmentInformation environment = new EJaxbExecutionEnvironmentInformation();
				environment.setName(node.toString());
				response.getExecutionEnvironmentInformation().add(environment);
			}
			return response;
		}
		return null;
	}
}
