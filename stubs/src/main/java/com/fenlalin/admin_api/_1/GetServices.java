// Stand-in for the governance admin API's getServices request.
package com.fenlalin.admin_api._1;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getServices")
public class GetServices {
}
