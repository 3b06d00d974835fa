// Stand-in for the ESB's XML model of a node: its basic informations.
package com.ebmwebsourcing.easyesb.soa10.api.type;

public interface NodeType {

	BasicNodeInformationsType getBasicNodeInformations();
}
