// Stand-in for the WSDM 1.0 model: a metric counted as a non-negative integer.
package com.ebmwebsourcing.wsdm10.api.type;

import java.math.BigInteger;

public interface IntegerCounter {

	BigInteger getValue();
}
