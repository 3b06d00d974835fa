// Stand-in for the ESB's generated JAXB type of a node's state: its name, neighbours and endpoints.
package easybox.easyesb.fenlalin.com.soa.model.datatype._1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The state of a node as its admin service reports it.
 */
@XmlRootElement(name = "node")
@XmlType(name = "NodeType")
@XmlAccessorType(XmlAccessType.FIELD)
public class EJaxbNodeType {

	protected EJaxbBasicNodeInformationsType basicNodeInformations;

	protected Registry registry = new Registry();

	public EJaxbBasicNodeInformationsType getBasicNodeInformations() {
		return basicNodeInformations;
	}

	public void setBasicNodeInformations(EJaxbBasicNodeInformationsType value) {
		this.basicNodeInformations = value;
	}

	public Registry getRegistry() {
		return registry;
	}

	/**
	 * What the node knows: its neighbour nodes and its own endpoints.
	 */
	@XmlType(name = "")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Registry {

		protected List<EJaxbBasicNodeInformationsType> neighbourNode = new ArrayList<EJaxbBasicNodeInformationsType>();

		protected LocalEndpointsGroupList localEndpointsGroupList = new LocalEndpointsGroupList();

		public List<EJaxbBasicNodeInformationsType> getNeighbourNode() {
			return neighbourNode;
		}

		public LocalEndpointsGroupList getLocalEndpointsGroupList() {
			return localEndpointsGroupList;
		}
	}

	@XmlType(name = "")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class LocalEndpointsGroupList {

		protected List<EJaxbEndpointType> endpointGroup = new ArrayList<EJaxbEndpointType>();

		public List<EJaxbEndpointType> getEndpointGroup() {
			return endpointGroup;
		}
	}
}
