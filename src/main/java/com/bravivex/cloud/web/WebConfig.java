package com.bravivex.cloud.web;

import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * Registers the Session resolver so controller methods can take the caller's Session.
 */
@Configuration
public class WebConfig extends WebMvcConfigurerAdapter {
    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // The resolver holds no state; it reads the session from the security context on every
        // call.
        argumentResolvers.add(new SessionArgumentResolver());
    }
}
