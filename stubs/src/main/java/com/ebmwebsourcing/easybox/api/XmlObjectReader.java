// Stand-in for the easybox XML model reader: parses documents with DOM and binds them to model objects.
package com.ebmwebsourcing.easybox.api;

import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads whole documents. A document read from a URL keeps that URL as its document URI, the base
 * of the relative locations it imports.
 */
public class XmlObjectReader<T> {

	private final XmlContext context;

	XmlObjectReader(XmlContext context) {
		this.context = context;
	}

	public <X> X readDocument(URL url, Class<X> type) throws XmlObjectReadException {
		return readDocument(parse(url.toString(), null), type);
	}

	public <X> X readDocument(Document document, Class<X> type) throws XmlObjectReadException {
		try {
			return context.createXmlObject(document.getDocumentElement(), type);
		} catch (IllegalArgumentException e) {
			throw new XmlObjectReadException("Cannot read " + type.getSimpleName() + " from "
					+ document.getDocumentURI() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Reads the document that a location names, relative to the document URI baseURI (null for
	 * none), through the context's URI resolver.
	 */
	public Document readImport(String location, String baseURI) throws XmlObjectReadException {
		Source source;
		try {
			source = context.getURIResolver().resolve(location, baseURI);
		} catch (TransformerException e) {
			throw new XmlObjectReadException("Cannot resolve " + location + " from " + baseURI, e);
		}
		if (source == null) {
			throw new XmlObjectReadException("Cannot resolve " + location + " from " + baseURI,
					null);
		}
		InputStream in = source instanceof StreamSource ? ((StreamSource) source).getInputStream()
				: null;
		return parse(source.getSystemId(), in);
	}

	/**
	 * Parses in, or the document at systemId when in is null.
	 */
	private Document parse(String systemId, InputStream in) throws XmlObjectReadException {
		try {
			if (in == null) {
				in = new URL(systemId).openStream();
			}
			try {
				DocumentBuilder builder = DOMUtil.getInstance().getDocumentBuilderFactory()
						.newDocumentBuilder();
				// Errors are thrown, not printed.
				builder.setErrorHandler(new DefaultHandler() {
					@Override
					public void fatalError(org.xml.sax.SAXParseException e) throws SAXException {
						throw e;
					}
				});
				InputSource input = new InputSource(in);
				input.setSystemId(systemId);
				Document doc = builder.parse(input);
				doc.setDocumentURI(systemId);
				return doc;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new XmlObjectReadException("Cannot read " + systemId, e);
		} catch (SAXException e) {
			throw new XmlObjectReadException("Cannot parse " + systemId + ": " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new XmlObjectReadException("Cannot parse " + systemId, e);
		}
	}
}
