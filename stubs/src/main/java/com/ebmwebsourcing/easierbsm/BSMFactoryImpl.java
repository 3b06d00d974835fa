// Stand-in for the monitoring node's factory: an ESB node stand-in with the monitoring admin service and a dispatcher client proxy.
package com.ebmwebsourcing.easierbsm;

import com.ebmwebsourcing.easyesb.esb.api.ESBFactory;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.config.Configuration;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.soa.api.util.SOAJAXBContext;
import com.ebmwebsourcing.easyesb.soa.impl.endpoint.behaviour.specific.ClientProxyBehaviourImpl;
import com.ebmwebsourcing.easyesb.soa.impl.node.NodeImpl;

import easierbsm.fenlalin.com.data.bsmadmin._1.GetConnectedEsbsResponse;
import easierbsm.fenlalin.com.data.bsmadmin._1.GetNodeInformationsResponse;
import easierbsm.fenlalin.com.data.bsmadmin._1.ObjectFactory;
import easybox.easyesb.fenlalin.com.soa.model.datatype._1.EJaxbClientProxyEndpointType;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A monitoring node serves its admin service at /services/bsmadminExternalEndpoint, where it
 * answers the monitoring operations and the ESB admin ones. Its client proxy
 * DispatcherProviderEndpoint is where monitored ESB nodes send their reports.
 */
public class BSMFactoryImpl implements ESBFactory {

	private static final String BSMADMIN_DATA = "http://com.fenlalin.easierbsm/data/bsmadmin/1";

	private static final String DISPATCHER = "http://com.fenlalin.easierbsm/service/dispatcher/1.0";

	public Node createNode(QName name, Configuration configuration) throws ESBException {
		SOAJAXBContext.addOtherObjectFactory(ObjectFactory.class);
		return new MonitoringNode(name, configuration);
	}

	private static class MonitoringNode extends NodeImpl {

		MonitoringNode(QName name, Configuration configuration) throws ESBException {
			super(name, configuration, "bsmadminExternalEndpoint",
					"http://com.fenlalin.easierbsm/service/bsmadmin/1.0",
					new String[] { BSMADMIN_DATA, "getNodeInformations", "getConnectedEsbs" },
					new String[] { ADMIN_DATA, "addNeighBourNode",
							"addProperties", "storeBpel", "deploy", "moveEnpointToNode",
							"importSoapEndpoint" });
			EJaxbClientProxyEndpointType dispatcher = new EJaxbClientProxyEndpointType();
			dispatcher.setName(new QName(DISPATCHER, "DispatcherProviderEndpoint"));
			dispatcher.getBehavioursList().getBehaviour().add(ClientProxyBehaviourImpl.class.getName());
			dispatcher.setProviderServiceName(new QName(DISPATCHER, "DispatcherProviderEndpointService"));
			dispatcher.setProviderEndpointName(dispatcher.getName());
			expose(dispatcher, wsdl(DISPATCHER, "DispatcherProviderEndpoint", "", new String[] {
					DISPATCHER, "dispatch" }));
		}

		/**
		 * getConnectedEsbs answers the values of the property esb-connection.
		 */
		@Override
		protected Object invoke(Document payload) throws Exception {
			Element operation = payload.getDocumentElement();
			if (BSMADMIN_DATA.equals(operation.getNamespaceURI())
					&& "getConnectedEsbs".equals(operation.getLocalName())) {
				GetConnectedEsbsResponse response = new GetConnectedEsbsResponse();
				if (properties.containsKey("esb-connection")) {
					response.getEsb().addAll(properties.get("esb-connection"));
				}
				return response;
			} else if (BSMADMIN_DATA.equals(operation.getNamespaceURI())
					&& "getNodeInformations".equals(operation.getLocalName())) {
				GetNodeInformationsResponse response = new GetNodeInformationsResponse();
				response.setNode(state);
				return response;
			}
			return super.invoke(payload);
		}
	}
}
