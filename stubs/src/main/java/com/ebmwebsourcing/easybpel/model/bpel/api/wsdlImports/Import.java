// Stand-in for the BPEL model: a bpel:import with the document it brings in.
package com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports;

import com.ebmwebsourcing.easyschema10.api.element.Schema;

import java.net.URI;

import org.fenlalin.abslayer.service.api.Description;

public interface Import {

	/**
	 * The location as written in the process.
	 */
	URI getLocation();

	/**
	 * The imported WSDL, null for an import of another type.
	 */
	Description getDescription();

	/**
	 * The imported XML schema, null for an import of another type.
	 */
	Schema getSchema2();
}
