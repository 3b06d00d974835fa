// Stand-in for the monitoring node's generated JAXB admin message that asks a monitoring node for its state.
package easierbsm.fenlalin.com.data.bsmadmin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getNodeInformations")
@XmlType(name = "")
public class GetNodeInformations {
}
