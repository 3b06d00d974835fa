// Stand-in for the ESB's generated JAXB admin message that asks a node for its state.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getNodeInformations")
@XmlType(name = "")
public class GetNodeInformations {
}
