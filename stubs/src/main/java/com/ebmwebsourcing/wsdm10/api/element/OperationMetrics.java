// Stand-in for the WSDM 1.0 model: the MOWS OperationMetrics element, the metrics of one operation.
package com.ebmwebsourcing.wsdm10.api.element;

import com.ebmwebsourcing.easybox.api.XmlObject;
import com.ebmwebsourcing.wsdm10.api.type.DurationMetric;
import com.ebmwebsourcing.wsdm10.api.type.IntegerCounter;

import javax.xml.namespace.QName;

public interface OperationMetrics extends XmlObject {

	String MOWS_NS = "http://docs.oasis-open.org/wsdm/2004/12/mows/wsdm-mows.xsd";

	String getOperationName();

	QName getPortType();

	IntegerCounter getNumberOfRequests();

	IntegerCounter getNumberOfSuccessfulRequests();

	IntegerCounter getNumberOfFailedRequests();

	DurationMetric getServiceTime();

	DurationMetric getMaxResponseTime();

	DurationMetric getLastResponseTime();

	IntegerCounter getMaxRequestSize();

	IntegerCounter getLastRequestSize();

	IntegerCounter getMaxResponseSize();

	IntegerCounter getLastResponseSize();
}
