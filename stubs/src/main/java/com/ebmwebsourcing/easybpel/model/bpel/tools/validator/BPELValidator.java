// Stand-in for the BPEL validator: reads a WS-BPEL 2.0 process and its imports and checks what it names.
package com.ebmwebsourcing.easybpel.model.bpel.tools.validator;

import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.WSDL11_NS;
import static com.ebmwebsourcing.easybpel.model.bpel.impl.BPELProcessImpl.BPEL_NS;

import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easybpel.model.bpel.api.BPELException;
import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;
import com.ebmwebsourcing.easybpel.model.bpel.impl.BPELProcessImpl;
import com.ebmwebsourcing.easybpel.model.bpel.impl.ImportImpl;
import com.ebmwebsourcing.easycommons.lang.UncheckedException;
import com.ebmwebsourcing.easyschema10.api.element.Schema;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.fenlalin.abslayer.Factory;
import org.fenlalin.abslayer.service.impl.wsdl11.DescriptionImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BPELValidator {

	private static final String PLNK_NS = "http://docs.oasis-open.org/wsbpel/2.0/plnktype";

	/**
	 * The attributes of process elements that name WSDL definitions, with the namespace and kind
	 * of the definition each names.
	 */
	private static final String[][] REFERENCES = {
			{ "partnerLinkType", PLNK_NS, "partnerLinkType" },
			{ "portType", WSDL11_NS, "portType" },
			{ "messageType", WSDL11_NS, "message" } };

	/**
	 * Reads the executable process at that URL and the WSDL and XSD documents it imports. A
	 * document that is not such a process, an import that cannot be read, or a partner link type,
	 * port type or message type that none of the imported WSDLs (with the WSDLs they import)
	 * defines, is a BPELException.
	 */
	public ValidatorResult validate(URL bpel) throws BPELException {
		XmlObjectReader<Object> reader = new XmlContextFactory().newContext().createReader();
		List<DescriptionImpl> descriptions = new ArrayList<DescriptionImpl>();
		BPELProcessImpl process;
		try {
			process = (BPELProcessImpl) reader.readDocument(bpel, BPELProcess.class);
			for (Element imp : AbstractXmlObjectImpl.getChildElements(process.getDOMElement(),
					BPEL_NS, "import")) {
				String location = imp.getAttribute("location");
				String type = imp.getAttribute("importType");
				DescriptionImpl description = null;
				Schema schema = null;
				if (WSDL11_NS.equals(type)) {
					Document doc = reader.readImport(location, bpel.toString());
					description = (DescriptionImpl) Factory.getInstance().wrap(
							reader.readDocument(doc, Definitions.class));
					descriptions.add(description);
				} else if (XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(type)) {
					Document doc = reader.readImport(location, bpel.toString());
					schema = reader.readDocument(doc, Schema.class);
				}
				process.getImports().getBPELImports().add(
						new ImportImpl(URI.create(location), description, schema));
			}
			checkReferences(process.getDOMElement(), descriptions);
		} catch (XmlObjectReadException e) {
			throw new BPELException(bpel + " is not a readable WS-BPEL 2.0 process: "
					+ e.getMessage(), e);
		} catch (UncheckedException e) {
			throw new BPELException(bpel + ": an imported document cannot be read: "
					+ e.getCause().getMessage(), e.getCause());
		}
		return new ValidatorResult(process);
	}

	private void checkReferences(Element process, List<DescriptionImpl> descriptions)
			throws BPELException {
		NodeList elements = process.getElementsByTagNameNS(BPEL_NS, "*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			for (String[] ref : REFERENCES) {
				if (e.hasAttribute(ref[0])) {
					QName name = AbstractXmlObjectImpl.toQName(e, e.getAttribute(ref[0]));
					boolean found = false;
					for (DescriptionImpl description : descriptions) {
						found = found || description.findWsdlElement(ref[1], ref[2], name) != null;
					}
					if (!found) {
						throw new BPELException("The " + ref[0] + " " + name + " of "
								+ e.getLocalName() + " " + e.getAttribute("name")
								+ " is not defined in the imported WSDLs", null);
					}
				}
			}
		}
	}
}
