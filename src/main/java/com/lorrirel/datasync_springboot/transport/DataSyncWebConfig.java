/*
 * Spring MVC configuration that registers RealmQueryParameterResolver, so that any controller
 * parameter typed Realm is filled from the realm query parameter.
 */
package com.lorrirel.datasync_springboot.transport;

import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class DataSyncWebConfig extends WebMvcConfigurerAdapter {
    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        argumentResolvers.add(new RealmQueryParameterResolver());
    }
}
