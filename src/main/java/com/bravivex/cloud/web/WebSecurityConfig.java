package com.bravivex.cloud.web;

import com.bravivex.cloud.services.session.SessionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Replaces Spring Boot's default HTTP Basic: the API is stateless and without CSRF tokens, and a
 * request is authenticated by its session token. Every path is open here; handlers that take a
 * Session refuse a request without one.
 */
@Configuration
@EnableWebSecurity
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

    @Autowired
    private SessionService mSessions;

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // STATELESS keeps an HttpSession from carrying the login, so every request is
        // authenticated afresh by SessionTokenFilter. That filter runs before
        // UsernamePasswordAuthenticationFilter. permitAll refuses nothing at this level.
        http
            .csrf().disable()
            .httpBasic().disable()
            .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
            .addFilterBefore(new SessionTokenFilter(mSessions), UsernamePasswordAuthenticationFilter.class)
            .authorizeRequests().anyRequest().permitAll();
    }
}
