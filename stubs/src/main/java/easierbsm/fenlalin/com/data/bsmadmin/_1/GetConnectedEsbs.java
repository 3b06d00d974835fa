// Stand-in for the monitoring node's generated JAXB admin message that asks a monitoring node which ESB nodes it watches.
package easierbsm.fenlalin.com.data.bsmadmin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getConnectedEsbs")
@XmlType(name = "")
public class GetConnectedEsbs {
}
