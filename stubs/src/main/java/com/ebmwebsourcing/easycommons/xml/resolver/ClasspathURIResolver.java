// Stand-in for the commons library's URI resolver that finds locations on the classpath.
package com.ebmwebsourcing.easycommons.xml.resolver;

import java.io.IOException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Looks href up as a resource of the context class loader, a "classpath://" prefix or a leading
 * slash left out. Answers null when there is no such resource.
 */
public class ClasspathURIResolver implements URIResolver {

	@Override
	public Source resolve(String href, String base) throws TransformerException {
		String name = href.replaceFirst("^classpath://", "").replaceFirst("^/", "");
		URL url = Thread.currentThread().getContextClassLoader().getResource(name);
		if (url == null) {
			return null;
		}
		try {
			return new StreamSource(url.openStream(), url.toString());
		} catch (IOException e) {
			throw new TransformerException(e);
		}
	}
}
