// Stand-in for the BPEL analyser's result.
package com.ebmwebsourcing.easybpel.model.bpel.tools.validator;

import javax.xml.namespace.QName;

public class AnalysorResult {

	private final ProcessDefinition processDefinition;

	AnalysorResult(QName processName) {
		this.processDefinition = () -> processName;
	}

	public ProcessDefinition getProcessDefinition() {
		return processDefinition;
	}

	/**
	 * What the analysis tells of the process.
	 */
	public interface ProcessDefinition {

		QName getQName();
	}
}
