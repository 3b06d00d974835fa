// Stand-in for the commons library's URI resolver that resolves against the base URI.
package com.ebmwebsourcing.easycommons.xml.resolver;

import com.ebmwebsourcing.easycommons.uri.URIHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolves href against base (or takes it as an absolute URL when base is null) and opens it. A
 * location that cannot be opened is a TransformerException.
 */
public class DefaultURIResolver implements URIResolver {

	@Override
	public Source resolve(String href, String base) throws TransformerException {
		try {
			URL url = base == null ? new URL(href) : URIHelper.resolve(new URI(base), href).toURL();
			return new StreamSource(url.openStream(), url.toString());
		} catch (IOException e) {
			throw new TransformerException("Cannot open " + href + " from " + base, e);
		} catch (URISyntaxException e) {
			throw new TransformerException(e);
		}
	}
}
