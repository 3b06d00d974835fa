// Stand-in for the research utilities' URI resolver that chains resolvers and remembers their answers.
package com.ebmwebsourcing.easycommons.research.util.easybox.resolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Tries each resolver in turn and answers the first source found. The system id found for an
 * (href, base) pair is remembered and answered again without asking the resolvers. When none
 * finds it, the last resolver error is thrown, or null answered if there was none.
 */
public class URIMemoryMultipleResolvers implements URIResolver {

	private final URIResolver[] resolvers;
	private final Map<String, String> resolved = new ConcurrentHashMap<String, String>();

	public URIMemoryMultipleResolvers(URIResolver[] resolvers) {
		this.resolvers = resolvers;
	}

	@Override
	public Source resolve(String href, String base) throws TransformerException {
		String key = base + " " + href;
		String systemId = resolved.get(key);
		if (systemId != null) {
			return new StreamSource(systemId);
		}
		TransformerException error = null;
		for (URIResolver resolver : resolvers) {
			try {
				Source source = resolver.resolve(href, base);
				if (source != null) {
					if (source.getSystemId() != null) {
						resolved.put(key, source.getSystemId());
					}
					return source;
				}
			} catch (TransformerException e) {
				error = e;
			}
		}
		if (error != null) {
			throw error;
		}
		return null;
	}
}
