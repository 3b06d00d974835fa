// Stand-in for the management service's generated fault: any failure of a management call.
package esstar.fenlalin.com.service.management._1_0;

public class ManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	public ManagementException(String message) {
		super(message);
	}

	public ManagementException(String message, Throwable cause) {
		super(message, cause);
	}
}
