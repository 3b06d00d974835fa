// Stand-in for the governance management model's JAXB data types.
@XmlSchema(namespace = "http://com.fenlalin.esstar/management/model/datatype/1", elementFormDefault = XmlNsForm.QUALIFIED)
package easybox.esstar.fenlalin.com.management.model.datatype._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
