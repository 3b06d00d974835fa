package org.fenlalin.easiestdemo.wsoui;

import java.io.File;

/**
 * One BPEL process of the bpel2java goal, as a generated POM's &lt;bpelOption&gt; gives it.
 */
public class BpelOption {

	/**
	 * The process file, a resource of the project.
	 */
	private File bpel;

	/**
	 * True to write the launcher and scripts over the ones an earlier build left.
	 */
	private boolean overrideOlderBusinessClass;

	public File getBpel() {
		return bpel;
	}

	public boolean isOverrideOlderBusinessClass() {
		return overrideOlderBusinessClass;
	}
}
