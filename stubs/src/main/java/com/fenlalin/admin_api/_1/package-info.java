// Stand-in for the governance admin API's JAXB data types.
@XmlSchema(namespace = "http://fenlalin.com/admin_api/1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.fenlalin.admin_api._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
