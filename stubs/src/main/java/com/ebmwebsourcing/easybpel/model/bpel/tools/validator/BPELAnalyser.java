// Stand-in for the BPEL analyser.
package com.ebmwebsourcing.easybpel.model.bpel.tools.validator;

import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;

import javax.xml.namespace.QName;

public class BPELAnalyser {

	/**
	 * The process definition is named by the process name in its target namespace.
	 */
	public AnalysorResult analyze(BPELProcess process) {
		return new AnalysorResult(new QName(process.getTargetNamespace(), process.getName()));
	}
}
