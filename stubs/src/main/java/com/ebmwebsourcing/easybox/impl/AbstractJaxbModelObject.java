// Stand-in for the XML model library's base class of JAXB model objects (the events the notifiers send).
package com.ebmwebsourcing.easybox.impl;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class AbstractJaxbModelObject {
}
