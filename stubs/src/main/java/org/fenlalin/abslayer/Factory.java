// Stand-in for the service abstraction layer: wraps WSDL 1.1 models as descriptions.
package org.fenlalin.abslayer;

import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

import org.fenlalin.abslayer.service.api.Description;
import org.fenlalin.abslayer.service.impl.wsdl11.DescriptionImpl;

public class Factory {

	private static final Factory INSTANCE = new Factory();

	public static Factory getInstance() {
		return INSTANCE;
	}

	public Description wrap(Definitions definitions) {
		return new DescriptionImpl(definitions);
	}
}
