// Stand-in for the governance connexion manager's JAXB data types.
@XmlSchema(namespace = "http://fenlalin.com/esstar/execution_environment_synchronizer_impl/1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.fenlalin.esstar.execution_environment_synchronizer_impl._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
