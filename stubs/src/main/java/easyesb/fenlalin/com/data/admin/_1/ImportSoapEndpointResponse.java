// Stand-in for the ESB's generated JAXB admin message that answers an imported SOAP endpoint.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "importSoapEndpointResponse")
@XmlType(name = "")
public class ImportSoapEndpointResponse {
}
