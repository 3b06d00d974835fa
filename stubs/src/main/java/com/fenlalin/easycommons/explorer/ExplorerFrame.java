// Stand-in for the explorer library's window: shows an explored component as a tree.
package com.fenlalin.easycommons.explorer;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class ExplorerFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * @param component
	 *            the root of the explored component, shown with its children
	 */
	public ExplorerFrame(TreeNode component) {
		super("Explorer: " + component);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JTree tree = new JTree(component);
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		getContentPane().add(new JScrollPane(tree));
		setSize(400, 500);
	}
}
