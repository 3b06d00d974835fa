// Stand-in for the governance connexion manager's getAllEnvironments request.
package com.fenlalin.esstar.execution_environment_synchronizer_impl._1;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getAllEnvironments")
public class GetAllEnvironments {
}
