// Stand-in for the ESB's generated JAXB admin message deployResponse, the older name of storeBpelResponse.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "deployResponse")
@XmlType(name = "")
public class DeployResponse extends StoreBpelResponse {
}
