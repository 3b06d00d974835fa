// Stand-in for the monitoring node's generated JAXB admin message that answers the admin addresses of the ESB nodes it watches.
package easierbsm.fenlalin.com.data.bsmadmin._1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getConnectedEsbsResponse")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetConnectedEsbsResponse {

	protected List<String> esb = new ArrayList<String>();

	public List<String> getEsb() {
		return esb;
	}
}
