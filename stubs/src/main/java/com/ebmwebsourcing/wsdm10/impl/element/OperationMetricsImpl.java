// Stand-in for the WSDM 1.0 model: MOWS OperationMetrics read from its DOM element.
package com.ebmwebsourcing.wsdm10.impl.element;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;
import com.ebmwebsourcing.wsdm10.api.element.OperationMetrics;
import com.ebmwebsourcing.wsdm10.api.type.DurationMetric;
import com.ebmwebsourcing.wsdm10.api.type.IntegerCounter;

import java.math.BigInteger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * The operation is named by the attributes operationName and portType; each metric is the text of
 * the child element of its name. A metric the element does not carry is null.
 */
public class OperationMetricsImpl extends AbstractXmlObjectImpl implements OperationMetrics {

	public OperationMetricsImpl(Element element, XmlContext context) {
		super(element, context, MOWS_NS, "OperationMetrics");
	}

	@Override
	public String getOperationName() {
		return getAttribute("operationName");
	}

	@Override
	public QName getPortType() {
		return toQName(getDOMElement(), getAttribute("portType"));
	}

	@Override
	public IntegerCounter getNumberOfRequests() {
		return counter("NumberOfRequests");
	}

	@Override
	public IntegerCounter getNumberOfSuccessfulRequests() {
		return counter("NumberOfSuccessfulRequests");
	}

	@Override
	public IntegerCounter getNumberOfFailedRequests() {
		return counter("NumberOfFailedRequests");
	}

	@Override
	public DurationMetric getServiceTime() {
		return duration("ServiceTime");
	}

	@Override
	public DurationMetric getMaxResponseTime() {
		return duration("MaxResponseTime");
	}

	@Override
	public DurationMetric getLastResponseTime() {
		return duration("LastResponseTime");
	}

	@Override
	public IntegerCounter getMaxRequestSize() {
		return counter("MaxRequestSize");
	}

	@Override
	public IntegerCounter getLastRequestSize() {
		return counter("LastRequestSize");
	}

	@Override
	public IntegerCounter getMaxResponseSize() {
		return counter("MaxResponseSize");
	}

	@Override
	public IntegerCounter getLastResponseSize() {
		return counter("LastResponseSize");
	}

	private String text(String metric) {
		for (Element child : getChildElements(getDOMElement(), MOWS_NS, metric)) {
			return child.getTextContent().trim();
		}
		return null;
	}

	private IntegerCounter counter(String metric) {
		String text = text(metric);
		if (text == null) {
			return null;
		}
		BigInteger value = new BigInteger(text);
		return () -> value;
	}

	private DurationMetric duration(String metric) {
		String text = text(metric);
		if (text == null) {
			return null;
		}
		try {
			Duration value = DatatypeFactory.newInstance().newDuration(text);
			return () -> value;
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
