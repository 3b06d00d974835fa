// Stand-in for the monitoring node's generated JAXB messages of its admin service: their namespace.
@XmlSchema(namespace = "http://com.fenlalin.easierbsm/data/bsmadmin/1", elementFormDefault = XmlNsForm.QUALIFIED)
package easierbsm.fenlalin.com.data.bsmadmin._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
