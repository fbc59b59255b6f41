/*
 * Converts exceptions thrown by controllers into APIError bodies with matching HTTP statuses.
 * Binding failures and argument-validation failures both become 400 invalid_data with a
 * ValidationErrors payload. NotFoundException becomes 404 not_found with the exception's message,
 * and unsupported images become 400 unsupported_image. An APIErrorException passes its own error
 * through. Every handler ends in respondWithError, which sets the response status from the error.
 */
package com.bravivex.cloud.api.util;

import com.bravivex.cloud.services.NotFoundException;
import com.bravivex.cloud.services.image.UnsupportedImageException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class ExceptionHandlerAdvice {

	public ExceptionHandlerAdvice() {

	}

	/**
	 * A BindException comes from binding request parameters onto a model object; its field and
	 * global errors are flattened into ValidationErrors.
	 */
	@ExceptionHandler(BindException.class)
	@ResponseBody
	public Object handleException(BindException e, HttpServletResponse response) {
		BindingResult binding = e.getBindingResult();
		ValidationErrors errors = ValidationErrors.fromBinding(binding);

		APIError error = APIError.with(HttpStatus.BAD_REQUEST.value(), "invalid_data",
				"data validation failed", errors);

		return respondWithError(error, response);
	}

	@ExceptionHandler(MethodArgumentNotValidException.class)
	@ResponseBody
	public Object handleException(MethodArgumentNotValidException e, HttpServletResponse response) {
		BindingResult binding = e.getBindingResult();
		ValidationErrors errors = ValidationErrors.fromBinding(binding);

		APIError error = APIError.with(HttpStatus.BAD_REQUEST.value(), "invalid_data",
				"data validation failed", errors);

		return respondWithError(error, response);
	}

	@ExceptionHandler(NotFoundException.class)
	@ResponseBody
	public Object handleException(NotFoundException e, HttpServletResponse response) {
		APIError error = APIError.with(HttpStatus.NOT_FOUND.value(), "not_found", e.getMessage());

		return respondWithError(error, response);
	}

	/**
	 * The exception's own details are not included; the client always sees this fixed message.
	 */
	@ExceptionHandler(UnsupportedImageException.class)
	@ResponseBody
	public Object handleException(UnsupportedImageException e, HttpServletResponse response) {
		APIError error = APIError.with(HttpStatus.BAD_REQUEST.value(), "unsupported_image",
				"provided image format is not supported");

		return respondWithError(error, response);
	}

	@ExceptionHandler(APIErrorException.class)
	@ResponseBody
	public Object handleException(APIErrorException e, HttpServletResponse response) {
		return respondWithError(e.getError(), response);
	}

	/**
	 * Copies the error's status onto the servlet response before returning the error as the body.
	 * Without this step the response would keep its default status regardless of the error.
	 */
	private Object respondWithError(APIError error, HttpServletResponse response) {
		response.setStatus(error.getStatus());

		return error;
	}

}
