// Stand-in for the ESB's generated JAXB type of an endpoint: its name and the behaviour classes it runs.
package easybox.easyesb.fenlalin.com.soa.model.datatype._1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An endpoint of a node. Its kind travels as xsi:type, and the names of its behaviour classes
 * tell the client what it does.
 */
@XmlType(name = "EndpointType")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ EJaxbProviderEndpointType.class, EJaxbProviderProxyEndpointType.class,
		EJaxbClientProxyEndpointType.class })
public class EJaxbEndpointType {

	protected QName name;

	protected BehavioursList behavioursList = new BehavioursList();

	public QName getName() {
		return name;
	}

	public void setName(QName value) {
		this.name = value;
	}

	public BehavioursList getBehavioursList() {
		return behavioursList;
	}

	@XmlType(name = "")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class BehavioursList {

		protected List<String> behaviour = new ArrayList<String>();

		public List<String> getBehaviour() {
			return behaviour;
		}
	}
}
