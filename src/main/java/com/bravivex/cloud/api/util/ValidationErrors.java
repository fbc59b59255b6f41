/*
 * Flattens a Spring BindingResult into a response payload of global messages and field-message
 * pairs. fromBinding is the only way to build one. It copies each global error's default message
 * and each field error's name and default message, keeping the binding's order.
 * ExceptionHandlerAdvice attaches the result as APIError data.
 */
package com.bravivex.cloud.api.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

public class ValidationErrors {

	private final List<String> global;
	private final List<FieldError> fields;

	private ValidationErrors(List<String> global, List<FieldError> fields) {
		this.global = global;
		this.fields = fields;
	}

	public static ValidationErrors fromBinding(BindingResult b) {
		// The lists are sized from the error counts up front; a binding with no errors gives two
		// empty lists, not null.
		List<String> global = new ArrayList<>(b.getGlobalErrorCount());
		List<FieldError> fields = new ArrayList<>(b.getFieldErrorCount());
		
		for (ObjectError err : b.getGlobalErrors()) {
			global.add(err.getDefaultMessage());
		}
		
		for (org.springframework.validation.FieldError err : b.getFieldErrors()) {
			fields.add(new FieldError(err.getField(), err.getDefaultMessage()));
		}

		return new ValidationErrors(global, fields);
	}

	public List<String> getGlobal() {
		return global;
	}

	public List<FieldError> getFields() {
		return fields;
	}

	/**
	 * This nested type is separate from Spring's FieldError used in fromBinding, which is why that
	 * loop names Spring's class in full.
	 */
	private static class FieldError {

		private final String field;
		private final String error;

		public FieldError(String field, String error) {
			this.field = field;
			this.error = error;
		}

		public String getField() {
			return field;
		}

		public String getError() {
			return error;
		}

	}

}
