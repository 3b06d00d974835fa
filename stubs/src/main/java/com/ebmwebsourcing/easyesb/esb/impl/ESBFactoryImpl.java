// Stand-in for the ESB's factory of nodes: starts a node of the in-memory ESB stand-in.
package com.ebmwebsourcing.easyesb.esb.impl;

import com.ebmwebsourcing.easyesb.esb.api.ESBFactory;
import com.ebmwebsourcing.easyesb.soa.api.ESBException;
import com.ebmwebsourcing.easyesb.soa.api.config.Configuration;
import com.ebmwebsourcing.easyesb.soa.api.node.Node;
import com.ebmwebsourcing.easyesb.soa.impl.node.NodeImpl;

import javax.xml.namespace.QName;

public class ESBFactoryImpl implements ESBFactory {

	public Node createNode(QName name, Configuration configuration) throws ESBException {
		return new NodeImpl(name, configuration);
	}
}
