// Stand-in for the service abstraction layer: a description over a WSDL 1.1 document and the documents it imports.
package org.fenlalin.abslayer.service.impl.wsdl11;

import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.WSDL11_NS;
import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.getChildElements;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.easycommons.lang.UncheckedException;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.api.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The documents the WSDL imports (wsdl:import, and xs:import, xs:include and xs:redefine of its
 * schemas, each followed in turn) are read on first need with the context set by setXmlContext.
 * A document that cannot be read then is an UncheckedException.
 */
public class DescriptionImpl implements Description {

	private static XmlContext xmlContext = new XmlContextFactory().newContext();

	private final Definitions model;
	private final Element root;
	private List<Element> definitions;
	private List<Element> schemas;

	public DescriptionImpl(Definitions model) {
		this.model = model;
		this.root = ((AbstractXmlObjectImpl) model).getDOMElement();
	}

	/**
	 * The context whose URI resolver and reader read the imported documents.
	 */
	public static void setXmlContext(XmlContext context) {
		xmlContext = context;
	}

	@Override
	public Object getModel() {
		return model;
	}

	@Override
	public URI getDocumentBaseURI() {
		String uri = root.getOwnerDocument().getDocumentURI();
		return uri == null ? null : URI.create(uri);
	}

	@Override
	public List<Service> getServices() {
		List<Service> res = new ArrayList<Service>();
		for (Element service : getChildElements(root, WSDL11_NS, "service")) {
			res.add(new ServiceImpl(this, service));
		}
		return res;
	}

	@Override
	public Service findService(QName name) {
		for (Service service : getServices()) {
			if (service.getQName().equals(name)) {
				return service;
			}
		}
		return null;
	}

	/**
	 * The top-level element of that kind (namespace and local name) and that name, in this WSDL
	 * or the WSDLs it imports; null when there is none.
	 */
	public Element findWsdlElement(String namespace, String kind, QName name) {
		for (Element defs : getDefinitions()) {
			if (name != null && name.getNamespaceURI().equals(targetNamespace(defs))) {
				for (Element e : getChildElements(defs, namespace, kind)) {
					if (name.getLocalPart().equals(e.getAttribute("name"))) {
						return e;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The inline schemas and the schema documents they, or the imported WSDLs, bring in.
	 */
	public synchronized List<Element> getSchemas() {
		load();
		return schemas;
	}

	private synchronized List<Element> getDefinitions() {
		load();
		return definitions;
	}

	static String targetNamespace(Element element) {
		return element.getOwnerDocument().getDocumentElement().getAttribute("targetNamespace");
	}

	private void load() {
		if (definitions != null) {
			return;
		}
		List<Element> wsdls = new ArrayList<Element>();
		List<Element> xsds = new ArrayList<Element>();
		Set<String> read = new HashSet<String>();
		read.add(root.getOwnerDocument().getDocumentURI());
		List<Element> pending = new ArrayList<Element>();
		pending.add(root);
		XmlObjectReader<Object> reader = xmlContext.createReader();
		try {
			for (int i = 0; i < pending.size(); i++) {
				Element e = pending.get(i);
				List<String> locations = new ArrayList<String>();
				if (WSDL11_NS.equals(e.getNamespaceURI()) && "definitions".equals(e.getLocalName())) {
					wsdls.add(e);
					for (Element types : getChildElements(e, WSDL11_NS, "types")) {
						pending.addAll(getChildElements(types, XMLConstants.W3C_XML_SCHEMA_NS_URI,
								"schema"));
					}
					for (Element imp : getChildElements(e, WSDL11_NS, "import")) {
						locations.add(imp.getAttribute("location"));
					}
				} else if (XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(e.getNamespaceURI())
						&& "schema".equals(e.getLocalName())) {
					xsds.add(e);
					for (Element imp : getChildElements(e, XMLConstants.W3C_XML_SCHEMA_NS_URI, null)) {
						if (imp.hasAttribute("schemaLocation")) {
							locations.add(imp.getAttribute("schemaLocation"));
						}
					}
				}
				for (String location : locations) {
					Document doc = reader.readImport(location, e.getOwnerDocument()
							.getDocumentURI());
					if (read.add(doc.getDocumentURI())) {
						pending.add(doc.getDocumentElement());
					}
				}
			}
		} catch (XmlObjectReadException ex) {
			throw new UncheckedException(ex);
		}
		definitions = wsdls;
		schemas = xsds;
	}
}
