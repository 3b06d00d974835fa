// Stand-in for the commons library's URI helper.
package com.ebmwebsourcing.easycommons.uri;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class URIHelper {

	/**
	 * Resolves a location against a base as URLs do, so that jar: bases work too. An absolute
	 * location is answered as it is.
	 */
	public static URI resolve(URI base, String location) throws URISyntaxException,
			MalformedURLException {
		return new URL(base.toURL(), location).toURI();
	}
}
