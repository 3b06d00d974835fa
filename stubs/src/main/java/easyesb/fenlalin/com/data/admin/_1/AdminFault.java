// Stand-in for the ESB's generated JAXB fault of its admin service: why an operation failed.
package easyesb.fenlalin.com.data.admin._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The detail of an admin SOAP fault: the node's error message and its stack trace.
 */
@XmlRootElement(name = "adminFault")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class AdminFault {

	protected String message;

	protected String stacktrace;

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public String getStacktrace() {
		return stacktrace;
	}

	public void setStacktrace(String value) {
		this.stacktrace = value;
	}
}
