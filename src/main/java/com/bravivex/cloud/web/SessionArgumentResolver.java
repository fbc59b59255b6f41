/*
 * Resolves controller parameters of type Session from the authentication that the token filter
 * placed in the security context. Only a SessionAuthentication yields a Session; any other
 * authentication, or none at all, ends the request through APIError.forbidden().
 */
package com.bravivex.cloud.web;

import com.bravivex.cloud.api.util.APIError;
import com.bravivex.cloud.services.session.Session;

import org.springframework.core.MethodParameter;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Hands the caller's Session to any handler parameter declared as Session; without one the
 * request is answered 403 forbidden.
 */
public final class SessionArgumentResolver implements HandlerMethodArgumentResolver {
    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // The match is exact, so a parameter declared as a subtype or supertype of Session is not
        // resolved here.
        return methodParameter.getParameterType().equals(Session.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer, NativeWebRequest nativeWebRequest, WebDataBinderFactory webDataBinderFactory) throws Exception {
        final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if (!(auth instanceof SessionAuthentication)) {
            // The return statement only satisfies the compiler; the forbidden error is raised here
            // and no argument is produced.
            return APIError.forbidden().raise();
        }
        return ((SessionAuthentication) auth).getSession();
    }
}
