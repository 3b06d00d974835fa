// Stand-in for the BPEL model: a WS-BPEL 2.0 process.
package com.ebmwebsourcing.easybpel.model.bpel.api;

import com.ebmwebsourcing.easybox.api.XmlObject;
import com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports.Imports;

public interface BPELProcess extends XmlObject {

	String getName();

	String getTargetNamespace();

	Imports getImports();
}
