// Stand-in for the ESB's generated JAXB admin message that answers the addresses a stored BPEL process is exposed at.
package easyesb.fenlalin.com.data.admin._1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "storeBpelResponse")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class StoreBpelResponse {

	protected List<String> bpelEndpointAddress = new ArrayList<String>();

	public List<String> getBpelEndpointAddress() {
		return bpelEndpointAddress;
	}
}
