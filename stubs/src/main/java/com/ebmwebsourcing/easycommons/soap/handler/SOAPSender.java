// Stand-in for the SOAP helper library's sender: wraps a payload in a SOAP 1.1 envelope and POSTs it over HTTP.
package com.ebmwebsourcing.easycommons.soap.handler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.ebmwebsourcing.easycommons.research.util.dom.DOMUtil;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.adapters.AbstractDOMAdapter;
import org.jdom.input.DOMBuilder;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SOAPSender {

	/**
	 * @param payload
	 *            a document whose root element is the body content
	 * @return a new SOAP 1.1 envelope holding the payload in its body
	 */
	public static Document createSOAPMessageRequest(Document payload) throws JDOMException {
		Namespace soapenv = Namespace.getNamespace("soapenv", SOAPHandler.SOAP_ENV_NS);
		Element envelope = new Element("Envelope", soapenv);
		Element body = new Element("Body", soapenv);
		envelope.addContent(body);
		body.addContent(new DOMBuilder().build(payload.getDocumentElement()).detach());
		return new DOMOutputter(DOMAdapter.class.getName()).output(new org.jdom.Document(envelope));
	}

	/**
	 * Creates the DOM documents of DOMOutputter through the JAXP factory (the
	 * JAXP adapter of JDOM reflects into JDK internals, which Java 9+ refuses).
	 */
	public static class DOMAdapter extends AbstractDOMAdapter {

		@Override
		public Document createDocument() throws JDOMException {
			try {
				return newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				throw new JDOMException("no DOM document builder", e);
			}
		}

		@Override
		public Document getDocument(InputStream in, boolean validate) throws IOException, JDOMException {
			try {
				return newDocumentBuilder().parse(in);
			} catch (ParserConfigurationException e) {
				throw new JDOMException("no DOM document builder", e);
			} catch (SAXException e) {
				throw new JDOMException("not XML", e);
			}
		}
	}

	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		return DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder();
	}

	/**
	 * POSTs the envelope to the address.
	 * 
	 * @return the response envelope (a SOAP fault answered with HTTP 500 too),
	 *         or null when the response has no body (one-way operation)
	 */
	public Document sendSoapRequest(Document envelope, String address, String soapAction)
			throws SOAPException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			try (OutputStream out = connection.getOutputStream()) {
				TransformerFactory.newInstance().newTransformer()
						.transform(new DOMSource(envelope), new StreamResult(out));
			}
			int status = connection.getResponseCode();
			byte[] response;
			try (InputStream in = status == HttpURLConnection.HTTP_INTERNAL_ERROR
					? connection.getErrorStream() : connection.getInputStream()) {
				response = in == null ? new byte[0] : in.readAllBytes();
			}
			if (response.length == 0) {
				return null;
			}
			return newDocumentBuilder().parse(new ByteArrayInputStream(response));
		} catch (IOException e) {
			throw new SOAPException("SOAP request to " + address + " failed", e);
		} catch (TransformerException e) {
			throw new SOAPException(e);
		} catch (ParserConfigurationException e) {
			throw new SOAPException(e);
		} catch (SAXException e) {
			throw new SOAPException("SOAP response of " + address + " is not XML", e);
		}
	}
}
