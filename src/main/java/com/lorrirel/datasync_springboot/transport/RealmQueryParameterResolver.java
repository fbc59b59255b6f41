/*
 * Argument resolver that fills any handler parameter declared as Realm from the realm query
 * parameter. A request without that parameter fails with IllegalArgumentException before the
 * handler runs.
 */
package com.lorrirel.datasync_springboot.transport;

import com.lorrirel.datasync.repository.Realm;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public final class RealmQueryParameterResolver implements HandlerMethodArgumentResolver {
    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // Only the exact Realm type matches; subclasses or supertypes are not resolved here.
        return methodParameter.getParameterType().equals(Realm.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer, NativeWebRequest nativeWebRequest, WebDataBinderFactory webDataBinderFactory) throws Exception {
        String realmName = nativeWebRequest.getParameter(Constants.QUERY_REALM);
        if(realmName == null) {
            throw new IllegalArgumentException("Missing realm query parameter.");
        }
        // The realm is built purely from the name; the resolver does not check whether such a
        // realm exists.
        return Realm.withName(realmName);
    }
}
