// Stand-in for the ESB's generated JAXB admin message that answers an added neighbour.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "addNeighBourNodeResponse")
@XmlType(name = "")
public class AddNeighBourNodeResponse {
}
