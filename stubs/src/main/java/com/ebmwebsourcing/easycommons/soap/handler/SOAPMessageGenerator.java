// Stand-in for the SOAP helper library's sample request builder: SOAP 1.1 requests filled from a WSDL's schemas.
package com.ebmwebsourcing.easycommons.soap.handler;

import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.getChildElements;
import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.toQName;

import com.ebmwebsourcing.easycommons.lang.UncheckedException;
import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;

import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.fenlalin.abslayer.service.api.BindingOperation;
import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.impl.wsdl11.DescriptionImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds sample requests for the operations of a description, from its inline schemas and the
 * schema documents they import or include.
 */
public class SOAPMessageGenerator {

	private static final String SOAP_ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSD_NS = XMLConstants.W3C_XML_SCHEMA_NS_URI;
	/** Nesting below this depth is left empty, so recursive types end. */
	private static final int MAX_DEPTH = 12;

	private final List<Element> schemas;

	/**
	 * Reads the schemas of the description; one that cannot be read is a SOAPException.
	 */
	public SOAPMessageGenerator(Description description) throws SOAPException {
		try {
			this.schemas = ((DescriptionImpl) description).getSchemas();
		} catch (UncheckedException e) {
			throw new SOAPException("Cannot read the schemas of "
					+ description.getDocumentBaseURI(), e.getCause());
		}
	}

	/**
	 * A SOAP 1.1 request envelope whose body holds the operation's input element, filled after
	 * its declaration: each element of a content model once (the first of a choice), sample text
	 * for simple types. An input element the schemas do not declare is left empty; an operation
	 * without input element gives an empty body.
	 */
	public Document generateRequest(BindingOperation operation) throws SOAPException {
		Document doc;
		try {
			doc = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder()
					.newDocument();
		} catch (ParserConfigurationException e) {
			throw new SOAPException(e);
		}
		Element envelope = doc.createElementNS(SOAP_ENV_NS, "soapenv:Envelope");
		doc.appendChild(envelope);
		envelope.appendChild(doc.createElementNS(SOAP_ENV_NS, "soapenv:Header"));
		Element body = doc.createElementNS(SOAP_ENV_NS, "soapenv:Body");
		envelope.appendChild(body);
		QName input = operation.getInputElement();
		if (input != null) {
			addGlobalElement(body, input, 0);
		}
		return doc;
	}

	private void addGlobalElement(Element parent, QName name, int depth) {
		Element e = addElement(parent, name.getNamespaceURI(), name.getLocalPart());
		Element decl = findGlobal("element", name);
		if (decl != null) {
			fillContent(e, decl, depth);
		}
	}

	private void addLocalElement(Element parent, Element decl, int depth) {
		if (decl.hasAttribute("ref")) {
			addGlobalElement(parent, toQName(decl, decl.getAttribute("ref")), depth);
			return;
		}
		Node schema = decl;
		while (!"schema".equals(schema.getLocalName())) {
			schema = schema.getParentNode();
		}
		String form = decl.hasAttribute("form") ? decl.getAttribute("form") : ((Element) schema)
				.getAttribute("elementFormDefault");
		String ns = "qualified".equals(form) ? ((Element) schema).getAttribute("targetNamespace")
				: "";
		fillContent(addElement(parent, ns, decl.getAttribute("name")), decl, depth);
	}

	private Element addElement(Element parent, String ns, String name) {
		Element e = parent.getOwnerDocument().createElementNS(ns.isEmpty() ? null : ns, name);
		parent.appendChild(e);
		return e;
	}

	/**
	 * Fills e after the type the declaration names, or its inline type.
	 */
	private void fillContent(Element e, Element decl, int depth) {
		if (depth > MAX_DEPTH) {
			return;
		}
		if (decl.hasAttribute("type")) {
			fillType(e, toQName(decl, decl.getAttribute("type")), depth);
		}
		for (Element type : getChildElements(decl, XSD_NS, "complexType")) {
			fillComplex(e, type, depth);
		}
		for (Element type : getChildElements(decl, XSD_NS, "simpleType")) {
			e.setTextContent(sample(type));
		}
	}

	private void fillType(Element e, QName type, int depth) {
		if (XSD_NS.equals(type.getNamespaceURI())) {
			e.setTextContent(sample(type.getLocalPart()));
			return;
		}
		Element complex = findGlobal("complexType", type);
		Element simple = findGlobal("simpleType", type);
		if (complex != null) {
			fillComplex(e, complex, depth);
		} else if (simple != null) {
			e.setTextContent(sample(simple));
		}
	}

	/**
	 * Fills e after a complex type, or an extension or restriction inside one: an extension
	 * first gets its base type's content.
	 */
	private void fillComplex(Element e, Element type, int depth) {
		for (Element child : getChildElements(type, XSD_NS, null)) {
			String kind = child.getLocalName();
			if (kind.equals("sequence") || kind.equals("all") || kind.equals("choice")) {
				addParticles(e, child, depth);
			} else if (kind.equals("complexContent") || kind.equals("simpleContent")) {
				for (Element derivation : getChildElements(child, XSD_NS, null)) {
					if (derivation.getLocalName().equals("extension")) {
						fillType(e, toQName(derivation, derivation.getAttribute("base")), depth);
					}
					fillComplex(e, derivation, depth);
				}
			}
		}
	}

	private void addParticles(Element e, Element group, int depth) {
		for (Element particle : getChildElements(group, XSD_NS, null)) {
			String kind = particle.getLocalName();
			if (kind.equals("element")) {
				addLocalElement(e, particle, depth + 1);
			} else if (kind.equals("sequence") || kind.equals("all") || kind.equals("choice")) {
				addParticles(e, particle, depth);
			}
			if (group.getLocalName().equals("choice")) {
				break;
			}
		}
	}

	/**
	 * The first enumerated value of a simple type, or a sample of the type it restricts.
	 */
	private String sample(Element simpleType) {
		for (Element restriction : getChildElements(simpleType, XSD_NS, "restriction")) {
			List<Element> values = getChildElements(restriction, XSD_NS, "enumeration");
			if (!values.isEmpty()) {
				return values.get(0).getAttribute("value");
			}
			QName base = toQName(restriction, restriction.getAttribute("base"));
			Element baseType = findGlobal("simpleType", base);
			return baseType != null ? sample(baseType) : sample(base.getLocalPart());
		}
		return "?";
	}

	private static String sample(String builtinType) {
		if (builtinType.matches("(?i).*(int|long|short|byte|decimal|double|float).*")) {
			return "1";
		}
		switch (builtinType) {
		case "boolean":
			return "true";
		case "date":
			return "2011-01-28";
		case "dateTime":
			return "2011-01-28T16:48:34";
		default:
			return "?";
		}
	}

	private Element findGlobal(String kind, QName name) {
		for (Element schema : schemas) {
			if (schema.getAttribute("targetNamespace").equals(name.getNamespaceURI())) {
				for (Element e : getChildElements(schema, XSD_NS, kind)) {
					if (e.getAttribute("name").equals(name.getLocalPart())) {
						return e;
					}
				}
			}
		}
		return null;
	}
}
