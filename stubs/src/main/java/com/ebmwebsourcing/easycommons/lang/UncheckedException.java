// Stand-in for the commons library's unchecked wrapper of checked errors.
package com.ebmwebsourcing.easycommons.lang;

public class UncheckedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UncheckedException(Throwable cause) {
		super(cause);
	}
}
