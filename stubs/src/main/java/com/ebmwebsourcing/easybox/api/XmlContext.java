// Stand-in for the easybox XML model API: a reading context, binding DOM elements to model objects.
package com.ebmwebsourcing.easybox.api;

import com.ebmwebsourcing.easycommons.xml.resolver.DefaultURIResolver;

import java.lang.reflect.InvocationTargetException;

import javax.xml.transform.URIResolver;

import org.w3c.dom.Element;

/**
 * Readers and evaluators created here share its URI resolver, which resolves the locations of
 * imported documents. Without one set, a location is resolved against the importing document.
 */
public class XmlContext {

	private URIResolver uriResolver = new DefaultURIResolver();

	public <T> XmlObjectReader<T> createReader() {
		return new XmlObjectReader<T>(this);
	}

	public XmlObjectXPathEvaluator createXPathEvaluator() {
		return new XmlObjectXPathEvaluator();
	}

	public URIResolver getURIResolver() {
		return uriResolver;
	}

	public void setURIResolver(URIResolver uriResolver) {
		this.uriResolver = uriResolver;
	}

	/**
	 * Builds the model object of an element. For an interface p.api.X or p.api.(element|type).X
	 * the object is a p.impl.XImpl or p.impl.(element|type).XImpl made through its public
	 * constructor (Element, XmlContext). An element that class refuses, or a type with no such
	 * class, is an IllegalArgumentException.
	 */
	public <X> X createXmlObject(Element element, Class<X> type) {
		String implName = type.getName().replaceFirst("\\.api\\.((element\\.|type\\.)?\\w+)$",
				".impl.$1Impl");
		try {
			Class<?> impl = Class.forName(implName, true, type.getClassLoader());
			return type.cast(impl.getConstructor(Element.class, XmlContext.class).newInstance(
					element, this));
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalArgumentException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No model class " + implName + " for " + type, e);
		}
	}
}
