/*
 * Unchecked exception that holds a Spring BindingResult, exposed through getBinding.
 */
package com.bravivex.cloud.api.util;

import org.springframework.validation.BindingResult;

public class InvalidDataException extends RuntimeException {

	private final BindingResult binding;

	public InvalidDataException(BindingResult binding) {
		this.binding = binding;
	}

	public BindingResult getBinding() {
		return binding;
	}

}
