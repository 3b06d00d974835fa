// Stand-in for the ESB's generated JAXB admin message deploy, the older name of storeBpel.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "deploy")
@XmlType(name = "")
public class Deploy extends StoreBpel {
}
