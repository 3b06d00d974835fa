// Stand-in for the ESB's generated JAXB admin model: the namespace of its types.
@XmlSchema(namespace = "http://com.fenlalin.easyesb/admin/model/datatype/1", elementFormDefault = XmlNsForm.QUALIFIED)
package easybox.easyesb.fenlalin.com.admin.model.datatype._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
