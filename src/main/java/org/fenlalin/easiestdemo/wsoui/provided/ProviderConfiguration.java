package org.fenlalin.easiestdemo.wsoui.provided;

/**
 * Configuration of a generated web service provider: the address its
 * endpoint is exposed at (the producer reference of the notifications it
 * sends) and whether its GUI is shown.
 * 
 */
public class ProviderConfiguration {

	private final String endpointAddress;

	private boolean activeGui = false;

	/**
	 * 
	 * @param endpointAddress
	 *            the address the provider endpoint is exposed at
	 */
	public ProviderConfiguration(String endpointAddress) {
		this.endpointAddress = endpointAddress;
	}

	/**
	 * 
	 * @return the address the provider endpoint is exposed at
	 */
	public String getEndpointAddress() {
		return endpointAddress;
	}

	/**
	 * 
	 * @return true when the GUI of the provider is shown
	 */
	public boolean isActiveGui() {
		return activeGui;
	}

	/**
	 * 
	 * @param activeGui
	 *            true to show the GUI of the provider
	 */
	public void setActiveGui(boolean activeGui) {
		this.activeGui = activeGui;
	}
}
