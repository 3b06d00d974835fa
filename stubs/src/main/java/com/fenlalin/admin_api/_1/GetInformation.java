// Stand-in for the governance admin API's getInformation request.
package com.fenlalin.admin_api._1;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getInformation")
public class GetInformation {
}
