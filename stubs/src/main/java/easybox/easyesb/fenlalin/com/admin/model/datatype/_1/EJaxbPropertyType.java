// Stand-in for the ESB's generated JAXB type of a node property, a key and its value.
package easybox.easyesb.fenlalin.com.admin.model.datatype._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PropertyType")
@XmlAccessorType(XmlAccessType.FIELD)
public class EJaxbPropertyType {

	protected String key;

	protected String value;

	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
