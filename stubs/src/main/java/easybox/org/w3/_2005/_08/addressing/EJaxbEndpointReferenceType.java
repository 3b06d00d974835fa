// Stand-in for the JAXB type of a WS-Addressing endpoint reference: address and metadata.
package easybox.org.w3._2005._08.addressing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Keeps only an endpoint reference's Address text and Metadata elements; WS-Addressing also allows
 * ReferenceParameters and extension elements and attributes, which this stub drops.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndpointReferenceType")
public class EJaxbEndpointReferenceType {

	@XmlElement(name = "Address")
	private Address address;

	@XmlElement(name = "Metadata")
	private Metadata metadata;

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Address {

		@XmlValue
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Metadata {

		@XmlAnyElement
		private List<Object> any = new ArrayList<Object>();

		public List<Object> getAny() {
			return any;
		}
	}
}
