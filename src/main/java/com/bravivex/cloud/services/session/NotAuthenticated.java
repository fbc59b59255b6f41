package com.bravivex.cloud.services.session;

/**
 * No account has the e-mail, or the password is wrong.
 */
public class NotAuthenticated implements Auth1Result {}
