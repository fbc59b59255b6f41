/*
 * Immutable description of an API failure: HTTP status, short code, human-readable description,
 * optional data payload and optional cause. The static with overloads and the notFound,
 * badRequest, forbidden and internalError factories build instances, leaving missing arguments
 * null. The instance with overloads return a copy only when the new data or cause differs from the
 * current one. raise wraps the result in an APIErrorException and throws it, and
 * ExceptionHandlerAdvice later returns the error as the response body.
 */
package com.bravivex.cloud.api.util;

import org.springframework.http.HttpStatus;

public class APIError {

	/**
	 * Numeric HTTP status, for example 404; ExceptionHandlerAdvice copies it onto the servlet
	 * response.
	 */
	private final int status;
	private final String code;
	private final String description;
	/**
	 * Extra payload for the client, such as the ValidationErrors built from a failed binding.
	 */
	private final Object data;
	private final Throwable cause;

	public APIError(int status, String code, String description, Object data, Throwable cause) {
		this.status = status;
		this.code = code;
		this.description = description;
		this.data = data;
		this.cause = cause;
	}

	/**
	 * The shorter overloads fill the remaining arguments with null before reaching the
	 * constructor.
	 */
	public static APIError with(int status, String code) {
		return with(status, code, null);
	}

	public static APIError with(int status, String code, String description) {
		return with(status, code, description, null);
	}

	public static APIError with(int status, String code, String description, Object data) {
		return with(status, code, description, data, null);
	}

	public static APIError with(int status, String code, String description, Object data, Throwable cause) {
		return new APIError(status, code, description, data, cause);
	}

	public APIError with(Object data) {
		return with(data, null);
	}

	public APIError with(Throwable cause) {
		return with(null, cause);
	}

	/**
	 * A null argument means "keep the current value", so data or cause cannot be cleared here. The
	 * method returns this when neither argument is new. For example, with(sameData, null) returns
	 * this, while with(otherData, null) returns a copy holding otherData and the old cause.
	 */
	public APIError with(Object data, Throwable cause) {
		boolean withDifferentData = (data != null && !data.equals(this.data));
		boolean withDifferentCause = (cause != null && !cause.equals(this.cause));
		APIError error;
		if (withDifferentData || withDifferentCause) {
			data = withDifferentData ? data : this.data;
			cause = withDifferentCause ? cause : this.cause;
			error = APIError.with(status, code, description, data, cause);
		} else {
			error = this;
		}

		return error;
	}

	public <T> T raise() {
		return raise(null, null);
	}

	public <T> T raise(Object data) {
		return raise(data, null);
	}

	public <T> T raise(Throwable cause) {
		return raise(null, cause);
	}

	/**
	 * Always throws, so the generic return type only lets callers write return error.raise() in
	 * any method. Any data or cause passed in is attached through with before throwing.
	 */
	public <T> T raise(Object data, Throwable cause) {
		APIError error = with(data, cause);

		throw new APIErrorException(error);
	}

	public static APIError notFound() {
		return notFound(null);
	}

	public static APIError notFound(String message) {
		return notFound(message, null);
	}

	/**
	 * The description argument becomes the data field, and message becomes the description. For
	 * example, notFound("no ship") gives status 404, code not_found and description "no ship".
	 */
	public static APIError notFound(String message, Object description) {
		return APIError.with(HttpStatus.NOT_FOUND.value(), "not_found", message, description);
	}

	public static APIError badRequest() {
		return badRequest(null);
	}

	public static APIError badRequest(String message) {
		return badRequest(message, null);
	}

	public static APIError badRequest(String message, Object description) {
		return APIError.with(HttpStatus.BAD_REQUEST.value(), "bad_request", message, description);
	}

	public static APIError forbidden() {
		return forbidden(null);
	}

	public static APIError forbidden(String message) {
		return forbidden(message, null);
	}

	public static APIError forbidden(String message, Object description) {
		return APIError.with(HttpStatus.FORBIDDEN.value(), "forbidden", message, description);
	}

	public static APIError internalError() {
		return internalError(null);
	}

	public static APIError internalError(String message) {
		return internalError(message, null);
	}

	public static APIError internalError(String message, Object description) {
		return APIError.with(HttpStatus.INTERNAL_SERVER_ERROR.value(), "internal_error", message, description);
	}

	public int getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Object getData() {
		return data;
	}

	public Throwable getCause() {
		return cause;
	}

	/**
	 * Always includes the status and adds each other field only when it is non-null, for example
	 * "status = 404, code = not_found".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("status = ").append(status);
		if (code != null) {
			sb.append(", code = ").append(code);
		}
		if (description != null) {
			sb.append(", description = ").append(description);
		}
		if (data != null) {
			sb.append(", data = ").append(data);
		}
		if (cause != null) {
			sb.append(", cause = ").append(cause);
		}

		return sb.toString();
	}

}
