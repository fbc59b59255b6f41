/*
 * Unchecked exception that carries an APIError out of controllers to ExceptionHandlerAdvice.
 */
package com.bravivex.cloud.api.util;

public class APIErrorException extends RuntimeException {

	private APIError error;

	public APIErrorException(APIError error) {
		// No message is stored: getMessage builds one from the error's toString, and the cause is
		// taken from the error.
		super(null, error.getCause());
		this.error = error;
	}

	public APIError getError() {
		return error;
	}

	@Override
	public String getMessage() {
		return "APIError: " + error;
	}

}
