package com.bravivex.cloud.util.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Class-level constraint: valid when at least one of the named properties is set (a string must
 * not be empty).
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = AnyOfValidator.class)
public @interface AnyOf {

    /**
     * {value} is filled in with the property names given in value().
     */
    String message() default "at least one of {value} must be given";

    /**
     * Bean Validation requires groups and payload on every constraint annotation.
     */
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * The names of the properties of which one at least must be set.
     */
    String[] value();
}
