// Stand-in for the BPEL validator's result.
package com.ebmwebsourcing.easybpel.model.bpel.tools.validator;

import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;

public class ValidatorResult {

	private final BPELProcess process;

	ValidatorResult(BPELProcess process) {
		this.process = process;
	}

	public BPELProcess getProcess() {
		return process;
	}
}
