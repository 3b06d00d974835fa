// Stand-in for the ESB admin service's generated fault: the failure of an admin call, with the node's AdminFault when the node answered one.
package easyesb.fenlalin.com.service.admin._1_0;

import easyesb.fenlalin.com.data.admin._1.AdminFault;
import esstar.fenlalin.com.service.management._1_0.ManagementException;

public class AdminExceptionMsg extends ManagementException {

	private static final long serialVersionUID = 1L;

	private AdminFault faultInfo;

	public AdminExceptionMsg(String message) {
		super(message);
	}

	public AdminExceptionMsg(String message, AdminFault faultInfo) {
		super(message);
		this.faultInfo = faultInfo;
	}

	public AdminExceptionMsg(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return the fault the node answered, or null when the call failed on this side
	 */
	public AdminFault getFaultInfo() {
		return faultInfo;
	}
}
