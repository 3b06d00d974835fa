// Stand-in for the BPEL model: a bpel:import with the document read for it.
package com.ebmwebsourcing.easybpel.model.bpel.impl;

import com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports.Import;
import com.ebmwebsourcing.easyschema10.api.element.Schema;

import java.net.URI;

import org.fenlalin.abslayer.service.api.Description;

public class ImportImpl implements Import {

	private final URI location;
	private final Description description;
	private final Schema schema;

	public ImportImpl(URI location, Description description, Schema schema) {
		this.location = location;
		this.description = description;
		this.schema = schema;
	}

	@Override
	public URI getLocation() {
		return location;
	}

	@Override
	public Description getDescription() {
		return description;
	}

	@Override
	public Schema getSchema2() {
		return schema;
	}
}
