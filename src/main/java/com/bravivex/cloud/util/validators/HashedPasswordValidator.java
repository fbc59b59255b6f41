package com.bravivex.cloud.util.validators;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Accepts null and hex digits of either case (the request getters lower-case them).
 */
public class HashedPasswordValidator implements ConstraintValidator<HashedPassword, String> {

    /**
     * The + needs at least one digit, so an empty string is rejected; no length is enforced.
     */
    private static final Pattern HEX = Pattern.compile("[0-9a-fA-F]+");

    @Override
    public void initialize(HashedPassword constraint) {
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        return value == null || HEX.matcher(value).matches();
    }
}
