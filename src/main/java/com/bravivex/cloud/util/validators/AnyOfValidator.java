/*
 * Implements the check behind @AnyOf by reading each named property of the object through Spring
 * bean access, passing as soon as one holds a value.
 */
package com.bravivex.cloud.util.validators;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class AnyOfValidator implements ConstraintValidator<AnyOf, Object> {

    private String[] mProperties;

    @Override
    public void initialize(AnyOf constraint) {
        mProperties = constraint.value();
    }

    @Override
    public boolean isValid(Object object, ConstraintValidatorContext context) {
        // A null object counts as valid and is left to other constraints.
        if (object == null) return true;

        final BeanWrapper bean = new BeanWrapperImpl(object);
        for (final String property : mProperties) {
            final Object value = bean.getPropertyValue(property);
            // A string counts as set when it is not empty, so one made only of spaces passes; an
            // unknown property name makes BeanWrapper throw rather than counting as unset.
            if (value != null && !(value instanceof String && ((String) value).isEmpty()))
                return true;
        }
        return false;
    }
}
