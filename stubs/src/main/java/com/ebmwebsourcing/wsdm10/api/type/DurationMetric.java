// Stand-in for the WSDM 1.0 model: a metric measured as a duration.
package com.ebmwebsourcing.wsdm10.api.type;

import javax.xml.datatype.Duration;

public interface DurationMetric {

	Duration getDuration();
}
