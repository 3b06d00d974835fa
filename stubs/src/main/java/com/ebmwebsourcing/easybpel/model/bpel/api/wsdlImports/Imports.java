// Stand-in for the BPEL model: the imports of a process.
package com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports;

import java.util.List;

public interface Imports {

	List<Import> getBPELImports();
}
