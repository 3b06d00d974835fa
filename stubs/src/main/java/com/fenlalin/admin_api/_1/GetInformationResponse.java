// Stand-in for the governance admin API's getInformation response: the governance's name.
package com.fenlalin.admin_api._1;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

@XmlRootElement(name = "getInformationResponse")
public class GetInformationResponse {

	private QName name;

	public QName getName() {
		return name;
	}

	public void setName(QName name) {
		this.name = name;
	}
}
