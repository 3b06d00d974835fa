// Stand-in for the ESB's node: a running node as the process that started it holds it.
package com.ebmwebsourcing.easyesb.soa.api.node;

import com.ebmwebsourcing.easyesb.transporter.api.transport.TransportException;

import javax.swing.tree.TreeNode;

public interface Node {

	/**
	 * @return the node's model, a {@link com.ebmwebsourcing.easyesb.soa10.api.type.NodeType}
	 */
	Object getModel();

	/**
	 * @return the node's state as a tree, what the client's explorer shows
	 */
	TreeNode getComponent();

	/**
	 * Stops serving and frees the node's port.
	 */
	void stop() throws TransportException;
}
