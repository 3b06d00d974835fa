// Stand-in for the BPEL model: a WS-BPEL 2.0 process read from its DOM element.
package com.ebmwebsourcing.easybpel.model.bpel.impl;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;
import com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports.Import;
import com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports.Imports;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Only executable processes are accepted. The import list starts empty; the validator fills it as
 * it reads the imported documents.
 */
public class BPELProcessImpl extends AbstractXmlObjectImpl implements BPELProcess {

	public static final String BPEL_NS = "http://docs.oasis-open.org/wsbpel/2.0/process/executable";

	private final List<Import> imports = new ArrayList<Import>();

	public BPELProcessImpl(Element element, XmlContext context) {
		super(element, context, BPEL_NS, "process");
	}

	@Override
	public String getName() {
		return getAttribute("name");
	}

	@Override
	public String getTargetNamespace() {
		return getAttribute("targetNamespace");
	}

	@Override
	public Imports getImports() {
		return () -> imports;
	}
}
