// Stand-in for the ESB's generated JAXB messages of its admin service: their namespace.
@XmlSchema(namespace = "http://com.fenlalin.easyesb/data/admin/1", elementFormDefault = XmlNsForm.QUALIFIED)
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
