// Stand-in for the ESB's factory of nodes.
package com.ebmwebsourcing.easyesb.esb.api;

import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.config.Configuration;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;

import javax.xml.namespace.QName;

public interface ESBFactory {

	/**
	 * Creates and starts a node.
	 * 
	 * @throws ESBException
	 *             when the node cannot serve on the SOAP port of the configuration
	 */
	Node createNode(QName name, Configuration configuration) throws ESBException;
}
