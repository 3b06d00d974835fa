// Stand-in for the ESB's XML model of a node element, what the XML reader builds from a node's state.
package com.ebmwebsourcing.easyesb.soa10.api.element;

import com.ebmwebsourcing.easyesb.soa10.api.type.NodeType;

public interface Node extends NodeType {

	/**
	 * @return the EJaxbNodeType
	 */
	Object getInternalModel();
}
