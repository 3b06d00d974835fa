// Stand-in for the monitoring node's generated JAXB admin message that answers its state, as the ESB admin one does.
package easierbsm.fenlalin.com.data.bsmadmin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getNodeInformationsResponse")
@XmlType(name = "")
public class GetNodeInformationsResponse extends easyesb.fenlalin.com.data.admin._1.GetNodeInformationsResponse {
}
