package com.bravivex.cloud.services.account.reset;

import org.springframework.stereotype.Service;

/**
 * Spring bean with no operations yet.
 */
@Service
public class PasswordResetService {}
