package org.fenlalin.easiestdemo.client.util;

import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolves a relative location, such as a schema a WSDL read from memory imports, as a resource of
 * the client's class path. Answers null when there is no such resource, so the next resolver is
 * tried.
 */
public class SpecificClasspathURIResolver implements URIResolver {

	@Override
	public Source resolve(String href, String base) {
		String path = href.startsWith("/") ? href.substring(1) : href;
		URL resource = Thread.currentThread().getContextClassLoader().getResource(path);
		if (resource == null) {
			return null;
		}
		return new StreamSource(resource.toString());
	}
}
