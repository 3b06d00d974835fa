// Stand-in for the monitoring admin service's generated fault: the failure of a monitoring admin call.
package easierbsm.fenlalin.com.service.bsmadmin._1_0;

public class AdminExceptionMsg extends Exception {

	private static final long serialVersionUID = 1L;

	public AdminExceptionMsg(String message, Throwable cause) {
		super(message, cause);
	}
}
