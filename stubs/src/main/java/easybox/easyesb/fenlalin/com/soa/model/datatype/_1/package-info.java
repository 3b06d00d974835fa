// Stand-in for the ESB's generated JAXB model of a node's state: the namespace of its types.
@XmlSchema(namespace = "http://com.fenlalin.easyesb/soa/model/datatype/1", elementFormDefault = XmlNsForm.QUALIFIED)
package easybox.easyesb.fenlalin.com.soa.model.datatype._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
