// Stand-in for the service abstraction layer: a wsdl:binding.
package org.fenlalin.abslayer.service.impl.wsdl11;

import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.WSDL11_NS;
import static com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl.getChildElements;

import com.ebmwebsourcing.easybox.impl.AbstractXmlObjectImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.fenlalin.abslayer.service.api.Binding;
import org.fenlalin.abslayer.service.api.BindingOperation;
import org.fenlalin.abslayer.service.api.Interface;
import org.w3c.dom.Element;

class BindingImpl extends AbstractWsdlPart implements Binding {

	BindingImpl(DescriptionImpl description, Element element) {
		super(description, element);
	}

	@Override
	public Interface getInterface() {
		QName portType = AbstractXmlObjectImpl.toQName(element, element.getAttribute("type"));
		return () -> portType;
	}

	@Override
	public List<BindingOperation> getOperations() {
		List<BindingOperation> res = new ArrayList<BindingOperation>();
		for (Element operation : getChildElements(element, WSDL11_NS, "operation")) {
			res.add(new BindingOperationImpl(description, this, operation));
		}
		return res;
	}
}
