// Stand-in for the ESB's generated JAXB admin message that answers added properties.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "addPropertiesResponse")
@XmlType(name = "")
public class AddPropertiesResponse {
}
