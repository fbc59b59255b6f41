/*
 * Base class for REST controllers. It supplies the /api path through its class-level mapping and a
 * set of shared helpers. The response helpers wrap payloads with APIResult. The failure helpers
 * build an APIError and throw it as an APIErrorException, which ExceptionHandlerAdvice maps to a
 * status and a body. The failure helpers are generic so they can stand in a return statement of
 * any type, even though they never return normally.
 */
package com.bravivex.cloud.api.util;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping(path = "/api")
public class APIController {

	public APIController() {
	}

	/**
	 * Returns obj unchanged when it is non-null; otherwise it throws with status 404 and code
	 * not_found. For example, raiseNotFoundIfNull(null) never returns.
	 */
	protected <T> T raiseNotFoundIfNull(T obj) {
		if (obj != null) {
			return obj;
		}

		return APIError.notFound().<T>raise();
	}

	protected void raiseForbiddenUnless(boolean allowed) {
		if (!allowed) {
			APIError.forbidden().raise();
		}
	}

	protected Object respondWithItems(String fieldName, Iterable<?> items) {
		return APIResult.items(fieldName, items);
	}

	protected Object respondWithItems(Iterable<?> items) {
		return APIResult.items(items);
	}

	protected Object respondWithItem(String fieldName, Object item) {
		return APIResult.item(fieldName, item);
	}

	protected Object respondWithItem(Object item) {
		return APIResult.item(item);
	}

	protected Object respondWith(Object[] keysAndValues) {
		return APIResult.raw(keysAndValues);
	}

	/**
	 * Sets status 204 on the response and returns null, so the handler writes no body.
	 */
	protected <T> T respondWithNoContent(HttpServletResponse response) {
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);

		return null;
	}

	protected <T> T failWithError(HttpStatus status, String errorCode) {
		return failWithError(status, errorCode, null);
	}

	protected <T> T failWithError(HttpStatus status, String errorCode, String errorMessage) {
		return failWithError(status, errorCode, errorMessage, null);
	}

	/**
	 * status.value() turns the enum into its numeric code; for example, HttpStatus.CONFLICT
	 * becomes 409. The thrown APIErrorException is what reaches the client.
	 */
	protected <T> T failWithError(HttpStatus status, String errorCode, String errorMessage, Object errorDescription) {
		return APIError
				.with(status.value(), errorCode, errorMessage, errorDescription)
				.<T>raise();
	}
}
