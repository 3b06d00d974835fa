// Stand-in for the research utilities' access to the XML model readers of a framework.
package com.ebmwebsourcing.easycommons.research.util.easybox;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one XmlContext per framework object, so a URI resolver set on a framework's context
 * serves every reader made for that framework. Readers are kept per thread.
 */
public class SOAUtil<T> {

	@SuppressWarnings("rawtypes")
	private static final SOAUtil INSTANCE = new SOAUtil();

	private final Map<Object, XmlContext> contexts = new HashMap<Object, XmlContext>();
	private final Map<Object, ThreadLocal<XmlObjectReader<T>>> readers = new HashMap<Object, ThreadLocal<XmlObjectReader<T>>>();

	@SuppressWarnings("unchecked")
	public static <T> SOAUtil<T> getInstance() {
		return INSTANCE;
	}

	public synchronized XmlContext getXmlContext(Object framework) {
		XmlContext context = contexts.get(framework);
		if (context == null) {
			context = new XmlContextFactory().newContext();
			contexts.put(framework, context);
		}
		return context;
	}

	public synchronized ThreadLocal<XmlObjectReader<T>> getReader(Object framework) {
		ThreadLocal<XmlObjectReader<T>> reader = readers.get(framework);
		if (reader == null) {
			final XmlContext context = getXmlContext(framework);
			reader = ThreadLocal.withInitial(() -> context.<T> createReader());
			readers.put(framework, reader);
		}
		return reader;
	}
}
