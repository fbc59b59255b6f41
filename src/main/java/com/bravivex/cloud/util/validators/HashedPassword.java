package com.bravivex.cloud.util.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The password as the client sends it: a hex-encoded hash, never the plain password. Null is valid.
 */
@Documented
@Constraint(validatedBy = HashedPasswordValidator.class)
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HashedPassword {

    // Null values pass, so combine with NotNull where a password is required.
    String message() default "must be a hex-encoded password hash";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
