// Stand-in for the ESB's XML model of a node's basic informations: the JAXB object it holds.
package com.ebmwebsourcing.easyesb.soa10.api.type;

public interface BasicNodeInformationsType {

	/**
	 * @return the EJaxbBasicNodeInformationsType
	 */
	Object getModelObject();
}
