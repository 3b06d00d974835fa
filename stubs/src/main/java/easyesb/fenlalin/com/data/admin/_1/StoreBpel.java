// Stand-in for the ESB's generated JAXB admin message that stores a BPEL process on a node.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "storeBpel")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class StoreBpel {

	protected String bpelUrl;

	public String getBpelUrl() {
		return bpelUrl;
	}

	public void setBpelUrl(String value) {
		this.bpelUrl = value;
	}
}
