// Stand-in for the ESB's generated JAXB admin message that sets properties on a node.
package easyesb.fenlalin.com.data.admin._1;

import easybox.easyesb.fenlalin.com.admin.model.datatype._1.EJaxbPropertyType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "addProperties")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class AddProperties {

	protected List<EJaxbPropertyType> property = new ArrayList<EJaxbPropertyType>();

	public List<EJaxbPropertyType> getProperty() {
		return property;
	}
}
